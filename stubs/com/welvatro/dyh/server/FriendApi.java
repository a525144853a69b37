// Stand-in for the backend's people endpoints: friends, blacklist, remarks, member lists and notices.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

/** Friendships (table "friend", one row each way), blacklist, the member lists of CLIENT_LIST and the notices. */
class FriendApi {
	private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
	private static final int[] STARTS = { 45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614, 48119, 49062, 49324, 49896,
			50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980, 53689, 54481, 55290 };

	private FriendApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("friend_add", r -> {
			String me = r.user().optString("id"), to = r.p("client_id");
			s.must("client", to);
			if (me.equals(to) || isFriend(s, me, to))
				throw new Fail(me.equals(to) ? "不能添加自己为好友" : "你们已经是好友了");
			if (blacklisted(s, to, me))
				throw new Fail("对方拒绝了你的请求");
			s.notify(to, "4", me, new JSONObject().put("keytype", "5").put("keyid", me)
					.put("content", s.user(me).optString("nickname") + "请求添加您为好友"));
			return null;
		});
		s.ws("friend_saveoperate", r -> {
			String me = r.user().optString("id"), from = r.p("friend_id");
			s.must("notice", r.p("notice_id")).put("keytype", r.p("operatetype")).put("readflag", "1");
			if ("9".equals(r.p("operatetype")) && !isFriend(s, me, from)) {
				s.add("friend", new JSONObject().put("client_id", me).put("friend_id", from).put("remark", ""));
				s.add("friend", new JSONObject().put("client_id", from).put("friend_id", me).put("remark", ""));
				s.notify(from, "4", me, new JSONObject().put("keytype", "9").put("keyid", me)
						.put("content", s.user(me).optString("nickname") + "同意了您的好友请求"));
			}
			return null;
		});
		s.ws("friend_remove", r -> {
			String me = r.user().optString("id"), to = r.p("client_id");
			s.remove("friend", f -> pair(f, me, to) || pair(f, to, me));
			return null;
		});
		s.ws("blacklist_add", r -> {
			String me = r.user().optString("id"), to = r.p("client_id");
			s.must("client", to);
			if (!blacklisted(s, me, to))
				s.add("blacklist", new JSONObject().put("client_id", me).put("black_id", to));
			return null;
		});
		s.ws("blacklist_flag", r -> DyhServer.arr(new JSONObject()
				.put("blackflag", blacklisted(s, r.user().optString("id"), r.p("client_id")) ? "1" : "0")
				.put("blackedflag", blacklisted(s, r.p("client_id"), r.user().optString("id")) ? "1" : "0")));
		s.ws("remark_add", r -> {
			String me = r.user().optString("id");
			JSONObject f = s.first("friend", x -> pair(x, me, r.p("friend_id")));
			if (f == null)
				throw new Fail("对方不是您的好友");
			f.put("remark", r.p("remark"));
			return DyhServer.arr(new JSONObject().put("res", "1"));
		});
		s.ws("mobile_list", r -> {
			String me = r.user().optString("id");
			List<JSONObject> out = new ArrayList<JSONObject>();
			for (String c : r.p("mobile").split(",")) {
				if (c.isEmpty())
					continue;
				String m = c.substring(c.lastIndexOf('|') + 1);
				JSONObject u = AccountApi.byName(s, m);
				String id = u == null ? "" : u.optString("id");
				out.add(new JSONObject().put("mobile", m).put("is_user", u == null ? "0" : "1").put("client_id", id)
						.put("nickname", u == null ? c.substring(0, Math.max(0, c.lastIndexOf('|'))) : u.optString("nickname"))
						.put("avatar", u == null ? "" : u.optString("avatar"))
						.put("is_friend", u != null && isFriend(s, me, id) ? "1" : "0").put("is_invite", "0")
						.put("is_check", s.first("notice", n -> id.equals(n.optString("client_id")) && me.equals(n.optString("from_id"))
								&& "5".equals(n.optString("keytype"))) != null ? "1" : "0"));
			}
			return DyhServer.arr(out.toArray());
		});
		s.ws("client_list", r -> DyhServer.page(clients(s, r), r));
		s.ws("notice_list", r -> {
			String me = r.user().optString("id");
			return DyhServer.page(s.where("notice", n -> me.equals(n.optString("client_id"))
					&& ("1".equals(r.p("keytype")) || r.p("keytype").equals(n.optString("listtype")))), r);
		});
		s.ws("notice_saveoperate", r -> {
			String me = r.user().optString("id");
			Predicate<JSONObject> mine = n -> me.equals(n.optString("client_id"))
					&& ("1".equals(r.p("keytype")) || r.p("keytype").equals(n.optString("listtype")));
			switch (r.p("operatetype")) {
			case "1":
				for (JSONObject n : s.where("notice", mine))
					n.put("readflag", "1");
				break;
			case "2":
			case "3":
				s.remove("notice", n -> mine.test(n) && r.p("id").equals(n.optString("id")));
				break;
			case "4":
				s.remove("notice", mine);
				break;
			}
			return null;
		});
		s.ws("notice_unread", r -> {
			String me = r.user().optString("id");
			JSONObject counts = new JSONObject();
			for (String t : new String[] { "2", "3", "4", "5", "6" })
				counts.put("unread" + t, String.valueOf(s.where("notice", n -> me.equals(n.optString("client_id"))
						&& t.equals(n.optString("listtype")) && "0".equals(n.optString("readflag"))).size()));
			return DyhServer.arr(counts);
		});
		s.ws("notice_shortlist", r -> {
			String me = r.user().optString("id");
			List<JSONObject> latest = new ArrayList<JSONObject>();
			for (String t : new String[] { "2", "3", "4", "5", "6" }) {
				JSONObject n = s.first("notice", x -> me.equals(x.optString("client_id")) && t.equals(x.optString("listtype")));
				if (n != null)
					latest.add(n);
			}
			return DyhServer.page(latest, r);
		});
		s.ws("push_receipt", r -> {
			JSONObject n = s.get("notice", r.p("id"));
			if (n != null)
				n.put("readflag", "1");
			return null;
		});
	}

	/**
	 * GET_ALL_LIST for people: keytype 4 the users whose last place (kept from this request) is known, nearest
	 * first; 5 my friends; 6 my friends, fields and communities. keyword filters by name.
	 */
	static Object allList(DyhServer s, Req r) throws JSONException {
		JSONObject me = r.user();
		String id = me.optString("id"), keyword = r.opt("keyword");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if ("4".equals(r.p("keytype"))) {
			if (!r.opt("lat").isEmpty())
				me.put("lat", r.p("lat")).put("lng", r.p("lng"));
			for (JSONObject u : s.all("client")) {
				double d = DyhServer.distance(u, r.opt("lat"), r.opt("lng"));
				if (d >= 0 && !id.equals(u.optString("id")) && u.optString("nickname").contains(keyword))
					rows.add(person(s, id, u).put("distance", String.valueOf(Math.round(d / 100) / 10.0)));
			}
			rows.sort(Comparator.comparingDouble((JSONObject u) -> u.optDouble("distance")));
			return DyhServer.page(rows, r);
		}
		for (String f : friendIds(s, id)) {
			JSONObject u = person(s, id, s.user(f));
			if (u.optString("nickname").contains(keyword) || u.optString("remark").contains(keyword))
				rows.add(u);
		}
		if ("5".equals(r.p("keytype")))
			return DyhServer.page(rows, r);
		for (JSONObject f : s.all("field"))
			if (!FieldApi.role(s, id, f.optString("id")).isEmpty() && f.optString("name").contains(keyword))
				rows.add(FieldApi.view(s, f, r).put("class", "field"));
		for (JSONObject g : s.all("group"))
			if (GroupApi.memberIds(s, g.optString("id")).contains(id) && g.optString("name").contains(keyword))
				rows.add(GroupApi.view(s, g, id).put("class", "group"));
		return DyhServer.page(rows, r);
	}

	private static JSONObject person(DyhServer s, String viewer, JSONObject u) throws JSONException {
		return row(s, viewer, u).put("class", "friend").put("fid", u.optString("id"));
	}

	static boolean pair(JSONObject f, String a, String b) {
		return a.equals(f.optString("client_id")) && b.equals(f.optString("friend_id"));
	}

	static boolean isFriend(DyhServer s, String a, String b) {
		return s.first("friend", f -> pair(f, a, b)) != null;
	}

	static boolean blacklisted(DyhServer s, String owner, String other) {
		return s.first("blacklist", b -> owner.equals(b.optString("client_id")) && other.equals(b.optString("black_id"))) != null;
	}

	static List<String> friendIds(DyhServer s, String id) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject f : s.where("friend", f -> id.equals(f.optString("client_id"))))
			ids.add(f.optString("friend_id"));
		return ids;
	}

	/** The list section of a name: its first letter or digit, the reading's initial of a Chinese one (GB2312 order), else "#". */
	static String charindex(String name) {
		char c = name.isEmpty() ? '#' : Character.toUpperCase(name.charAt(0));
		if (c >= 'A' && c <= 'Z' || c >= '0' && c <= '9')
			return String.valueOf(c);
		byte[] b = String.valueOf(c).getBytes(Charset.forName("GB2312"));
		int code = b.length == 2 ? (b[0] & 0xff) << 8 | b[1] & 0xff : 0;
		for (int i = 0; i < INITIALS.length(); i++)
			if (code >= STARTS[i] && code < STARTS[i + 1])
				return String.valueOf(INITIALS.charAt(i));
		return "#";
	}

	/** A user row as the viewer sees it in a list. */
	static JSONObject row(DyhServer s, String viewer, JSONObject u) throws JSONException {
		JSONObject f = s.first("friend", x -> pair(x, viewer, u.optString("id")));
		return AccountApi.view(u).put("friendflag", f != null ? "1" : "0").put("remark", f != null ? f.optString("remark") : "")
				.put("charindex", charindex(u.optString("nickname")))
				.put("blackflag", blacklisted(s, viewer, u.optString("id")) ? "1" : "0");
	}

	/**
	 * CLIENT_LIST by keytype: 4 people who are not yet friends, 5/20 friends of keyid (0 = me), 6/8 members of
	 * field keyid (8: those with a known place), 13 my blacklist, 15 vote candidates of field keyid, 16 members of group
	 * keyid (me first; class: role, +3 on my row), 17 my friends
	 * to invite into group keyid, 18/19 visitors of field keyid; keyword filters by nickname or mobile.
	 */
	private static List<JSONObject> clients(DyhServer s, Req r) throws JSONException {
		String me = r.uid(), keyid = r.p("keyid");
		String of = keyid.isEmpty() || "0".equals(keyid) ? me : keyid;
		List<String> ids;
		switch (r.p("keytype")) {
		case "4":
			List<String> friends = friendIds(s, me);
			ids = new ArrayList<String>();
			for (JSONObject u : s.all("client"))
				if (!u.optString("id").equals(me) && !friends.contains(u.optString("id")))
					ids.add(u.optString("id"));
			break;
		case "5":
		case "20":
			ids = friendIds(s, of);
			break;
		case "6":
			ids = FieldApi.memberIds(s, keyid);
			break;
		case "8":
			ids = FieldApi.memberIds(s, keyid);
			ids.removeIf(id -> s.user(id).optString("lat").isEmpty());
			break;
		case "13":
			ids = new ArrayList<String>();
			for (JSONObject b : s.where("blacklist", b -> me.equals(b.optString("client_id"))))
				ids.add(b.optString("black_id"));
			break;
		case "15":
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : s.where("vote", v -> keyid.equals(v.optString("field_id"))))
				rows.add(row(s, me, s.user(v.optString("client_id"))).put("vote_id", v.optString("id"))
						.put("votecount", v.optString("votecount")));
			return rows;
		case "16":
			List<JSONObject> team = new ArrayList<JSONObject>();
			for (String id : GroupApi.memberIds(s, keyid)) {
				String role = GroupApi.adminflag(s, keyid, id);
				JSONObject m = row(s, me, s.user(id)).put("adminflag", role);
				if (id.equals(me))
					team.add(0, m.put("class", String.valueOf(Integer.parseInt(role) + 3)));
				else
					team.add(m.put("class", role));
			}
			return team;
		case "17":
			ids = friendIds(s, me);
			List<String> members = GroupApi.memberIds(s, keyid);
			List<JSONObject> invite = new ArrayList<JSONObject>();
			for (String id : ids)
				invite.add(row(s, me, s.user(id)).put("class", members.contains(id) ? "1" : "0"));
			return invite;
		case "18":
		case "19":
			ids = new ArrayList<String>();
			for (JSONObject c : FieldApi.visitors(s, keyid))
				ids.add(c.optString("id"));
			break;
		default:
			throw new Fail("keytype错误");
		}
		String keyword = r.opt("keyword");
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String id : ids) {
			JSONObject u = s.user(id);
			if (u != null && (keyword.isEmpty() || u.optString("nickname").contains(keyword) || u.optString("username").contains(keyword)))
				out.add("6".equals(r.p("keytype")) ? row(s, me, u).put("keytype", FieldApi.role(s, id, keyid)) : row(s, me, u));
		}
		return out;
	}
}
