// Stand-in for the backend's community (group) endpoints: create, operate, list, details, recommendations.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Communities (table "group") and their members ("group_member", adminflag 2 = creator, 1 = manager). */
class GroupApi {
	private GroupApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("group_create", r -> {
			JSONObject u = r.user();
			if (r.opt("name").isEmpty())
				throw new Fail("请输入群组名称");
			JSONObject g = DyhServer.rec(r).put("client_id", u.optString("id")).put("maxnum", "500");
			if (!g.has("checkflag"))
				g.put("checkflag", "0");
			g.remove("ids");
			s.add("group", g);
			join(s, g, u.optString("id"), "2");
			for (String id : r.p("ids").split(","))
				if (!id.isEmpty() && s.user(id) != null)
					join(s, g, id, "0");
			return DyhServer.arr(new JSONObject().put("id", g.optString("id")).put("group_id", g.optString("id")));
		});
		s.ws("group_operate", GroupApi::operate);
		s.ws("group_list", r -> {
			String me = r.uid(), who = r.opt("client_id").isEmpty() ? me : r.p("client_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : s.all("group"))
				if (!"123".contains(r.p("keytype")) || memberIds(s, g.optString("id")).contains(who))
					rows.add(view(s, g, me).put("class", memberIds(s, g.optString("id")).contains(me) ? "1" : "0"));
			return DyhServer.page(rows, r);
		});
		s.ws("group_get", r -> {
			JSONObject g = view(s, s.must("group", r.p("group_id")), r.uid());
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (String id : memberIds(s, g.optString("id")))
				members.add(FriendApi.row(s, r.uid(), s.user(id)).put("adminflag", adminflag(s, g.optString("id"), id)));
			return DyhServer.arr(new JSONObject().put("listItems_group", DyhServer.arr(g)).put("totalCount_group", "1")
					.put("listItems_member", DyhServer.arr(members.toArray())).put("totalCount_member", String.valueOf(members.size())));
		});
		s.ws("fishing_group_get", r -> {
			JSONObject g = view(s, s.must("group", r.p("id")), r.uid());
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (String id : memberIds(s, g.optString("id")))
				members.add(FriendApi.row(s, r.uid(), s.user(id)));
			if ("0".equals(g.optString("joinflag")))
				g.put("adminflag", "-1");
			return DyhServer.arr(g.put("client", DyhServer.arr(members.toArray())));
		});
		s.ws("group_recommend", r -> {
			String me = r.uid(), city = r.opt("cityname");
			JSONObject out = new JSONObject();
			List<JSONObject> all = new ArrayList<JSONObject>(), mine = new ArrayList<JSONObject>(), local = new ArrayList<JSONObject>();
			for (JSONObject g : s.all("group")) {
				JSONObject v = view(s, g, me);
				all.add(v);
				if (memberIds(s, g.optString("id")).contains(me))
					mine.add(v);
				if (!city.isEmpty() && city.equals(g.optString("city")))
					local.add(v);
			}
			all.sort((a, b) -> b.optInt("joincount") - a.optInt("joincount"));
			put(out, "mine", mine);
			put(out, "local", local);
			put(out, "recommend", all);
			put(out, "country", all);
			List<JSONObject> latest = new ArrayList<JSONObject>();
			for (JSONObject g : s.all("group"))
				latest.add(view(s, g, me));
			put(out, "new", latest);
			return DyhServer.arr(out);
		});
	}

	private static void put(JSONObject out, String name, List<JSONObject> rows) throws JSONException {
		out.put("listItems_" + name, DyhServer.arr(rows.subList(0, Math.min(rows.size(), DyhServer.PAGESIZE)).toArray()))
				.put("totalCount_" + name, String.valueOf(rows.size()));
	}

	private static void join(DyhServer s, JSONObject g, String client, String adminflag) throws JSONException {
		if (!memberIds(s, g.optString("id")).contains(client))
			s.add("group_member", new JSONObject().put("group_id", g.optString("id")).put("client_id", client).put("adminflag", adminflag));
	}

	static List<String> memberIds(DyhServer s, String group) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject m : s.where("group_member", m -> group.equals(m.optString("group_id"))))
			ids.add(m.optString("client_id"));
		return ids;
	}

	static String adminflag(DyhServer s, String group, String client) {
		JSONObject m = s.first("group_member", x -> group.equals(x.optString("group_id")) && client.equals(x.optString("client_id")));
		return m == null ? "" : m.optString("adminflag");
	}

	static JSONObject view(DyhServer s, JSONObject g, String me) throws JSONException {
		String id = g.optString("id"), flag = adminflag(s, id, me);
		JSONObject v = DyhServer.copy(g).put("group_id", id).put("joincount", String.valueOf(memberIds(s, id).size()))
				.put("num", String.valueOf(memberIds(s, id).size())).put("joinflag", flag.isEmpty() ? "0" : "1")
				.put("adminflag", flag.isEmpty() ? "0" : flag).put("joincount_max", g.optString("maxnum"))
				.put("blogcount", String.valueOf(s.where("blog", b -> id.equals(b.optString("group_id"))).size()));
		JSONObject owner = s.user(g.optString("client_id"));
		if (owner != null)
			v.put("avatar", owner.optString("avatar"));
		return v;
	}

	/** Marks client's join requests to g answered (looktype 3 accepted, 4 refused) and tells client. */
	private static void answer(DyhServer s, JSONObject g, String me, String client, String looktype, String state, String text)
			throws JSONException {
		for (JSONObject n : s.where("notice", n -> "8".equals(n.optString("keytype")) && g.optString("id").equals(n.optString("keyid"))
				&& client.equals(n.optString("from_id"))))
			n.put("looktype", looktype).put("ckcontent", state);
		s.notify(client, "5", me, new JSONObject().put("keytype", "3".equals(looktype) ? "12" : "13").put("keyid", g.optString("id"))
				.put("name", g.optString("name")).put("looktype", looktype).put("ckcontent", state).put("content", "").put("alcontent", text));
	}

	/**
	 * keytype: 1 add member, 2 remove member, 3 make manager, 4 unmake manager, 8 ask to join (or invite client_id),
	 * 9 rename, 10 search members by keyword, 11 leave, 12 accept a join request, 13 refuse it, 14 dissolve.
	 */
	private static Object operate(Req r) throws Exception {
		DyhServer s = r.server();
		String me = r.user().optString("id"), client = r.p("client_id");
		JSONObject f = s.first("field", x -> r.p("group_id").equals(x.optString("group_id")));
		if (f != null)
			return FieldApi.shield(s, me, f, "11".equals(r.p("keytype")));
		JSONObject g = s.must("group", r.p("group_id"));
		String gid = g.optString("id"), mine = adminflag(s, gid, me);
		boolean admin = "1".equals(mine) || "2".equals(mine);
		switch (r.p("keytype")) {
		case "8":
			if ((client.isEmpty() || client.equals(me)) && "1".equals(g.optString("checkflag"))) {
				s.notify(g.optString("client_id"), "5", me, new JSONObject().put("keytype", "8").put("keyid", gid).put("looktype", "0")
						.put("name", g.optString("name")).put("alcontent", s.user(me).optString("nickname") + "申请加入" + g.optString("name"))
						.put("content", s.user(me).optString("nickname") + "申请加入" + g.optString("name") + "：" + r.opt("keyword")));
				return null;
			}
			join(s, g, client.isEmpty() ? me : client, "0");
			return null;
		case "10":
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String id : memberIds(s, gid))
				if (s.user(id).optString("nickname").contains(r.opt("keyword")))
					rows.add(FriendApi.row(s, me, s.user(id)).put("adminflag", adminflag(s, gid, id)));
			return DyhServer.page(rows, r);
		case "11":
			s.remove("group_member", m -> gid.equals(m.optString("group_id")) && me.equals(m.optString("client_id")));
			return null;
		}
		if (!admin)
			throw new Fail("没有权限");
		switch (r.p("keytype")) {
		case "1":
		case "12":
			join(s, g, client, "0");
			if ("12".equals(r.p("keytype")))
				answer(s, g, me, client, "3", "已同意", "您已加入" + g.optString("name"));
			break;
		case "2":
			s.remove("group_member", m -> gid.equals(m.optString("group_id")) && client.equals(m.optString("client_id")));
			break;
		case "3":
		case "4":
			for (JSONObject m : s.where("group_member", m -> gid.equals(m.optString("group_id")) && client.equals(m.optString("client_id"))))
				m.put("adminflag", "3".equals(r.p("keytype")) ? "1" : "0");
			break;
		case "9":
			g.put("name", r.p("content"));
			break;
		case "13":
			answer(s, g, me, client, "4", "已拒绝", "加入" + g.optString("name") + "的申请被拒绝：" + r.opt("content"));
			break;
		case "14":
			if (!"2".equals(mine))
				throw new Fail("没有权限");
			s.remove("group_member", m -> gid.equals(m.optString("group_id")));
			s.remove("group", x -> x == g);
			break;
		default:
			throw new Fail("keytype错误");
		}
		return null;
	}
}
