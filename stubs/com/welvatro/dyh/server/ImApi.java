// Stand-in for the RongCloud IM service: im/connect, im/send and im/poll of the server replacement, plus SYSTEM notices.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stores each message (table "im") and queues it for its receivers until their next poll acknowledges it. */
final class ImApi {
	private ImApi() {
	}

	static void register(DyhServer s) {
		Map<String, List<JSONObject>> queues = new HashMap<String, List<JSONObject>>();
		s.handle("im/connect", r -> DyhServer.arr(new JSONObject().put("userId", r.user().optString("id"))));
		s.handle("im/send", r -> {
			String me = r.user().optString("id"), type = r.p("type"), target = r.p("targetId");
			Set<String> to = new LinkedHashSet<String>();
			if ("PRIVATE".equals(type))
				to.add(target);
			else if ("GROUP".equals(type))
				to.addAll(members(s, target));
			else
				throw new Fail("不支持的会话类型");
			to.remove(me);
			JSONObject content = new JSONObject(r.p("content"));
			for (Map.Entry<String, DyhServer.Upload> f : r.files.entrySet())
				content.put(f.getKey(), s.store(r, f.getValue()));
			JSONObject m = message(s, me, target, type, r.p("objectName"), content);
			for (String id : to)
				queues.computeIfAbsent(id, k -> new ArrayList<JSONObject>()).add(m);
			return DyhServer.arr(m);
		});
		s.handle("im/poll", r -> {
			List<JSONObject> q = queues.computeIfAbsent(r.user().optString("id"), k -> new ArrayList<JSONObject>());
			long after = r.p("after").isEmpty() ? 0 : Long.parseLong(r.p("after"));
			q.removeIf(m -> m.optLong("id") <= after);
			return new JSONArray(q);
		});
		s.setNotifier((userId, targetId, notice) -> {
			try {
				JSONObject extra = new JSONObject().put("class", notice.optString("class"))
						.put("toid", notice.optString("keyid")).put("toname", notice.optString("toname"))
						.put("pushid", notice.optString("id"));
				JSONObject content = new JSONObject().put("content", notice.optString("alcontent", notice.optString("content")))
						.put("extra", extra.toString());
				queues.computeIfAbsent(userId, k -> new ArrayList<JSONObject>())
						.add(message(s, targetId, targetId, "SYSTEM", "RC:TxtMsg", content));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	private static JSONObject message(DyhServer s, String sender, String target, String type, String objectName,
			JSONObject content) throws JSONException {
		return s.add("im", new JSONObject().put("senderId", sender).put("targetId", target).put("type", type)
				.put("objectName", objectName).put("content", content.toString()).put("time", System.currentTimeMillis()));
	}

	/** Members of group id: of the community itself, or of the field whose chat group it is. */
	private static Set<String> members(DyhServer s, String groupId) throws JSONException {
		Set<String> ids = new LinkedHashSet<String>(GroupApi.memberIds(s, groupId));
		for (JSONObject f : s.where("field", f -> groupId.equals(f.optString("group_id"))))
			ids.addAll(FieldApi.memberIds(s, f.optString("id")));
		return ids;
	}
}
