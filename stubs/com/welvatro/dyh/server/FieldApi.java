// Stand-in for the backend's fishing field endpoints: fields, members, visits, positions, notices, votes, albums.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fields (table "field"), members ("join_field"), visits ("footmark"), positions, announcements, votes and pictures ("img"). */
class FieldApi {
	private FieldApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("fishing_field_add", r -> {
			JSONObject u = r.user();
			if (r.opt("name").isEmpty())
				throw new Fail("请输入钓场名称");
			JSONObject f = DyhServer.rec(r).put("client_id", "0").put("creator_id", u.optString("id"))
					.put("blogcount", "0").put("visitcount", "0").put("joincount", "1").put("existowner", "0");
			s.add("field", f);
			s.add("join_field", new JSONObject().put("client_id", u.optString("id")).put("field_id", f.optString("id")).put("keytype", "3"));
			return DyhServer.arr(new JSONObject().put("id", f.optString("id")).put("field_id", f.optString("id")));
		});
		s.ws("fishing_field_save", r -> {
			JSONObject f = s.must("field", r.p("id"));
			manager(s, r, f);
			f.put(r.p("keytype"), r.p("keyvalue"));
			return null;
		});
		s.ws("fishing_field_admit", r -> {
			s.must("field", r.p("field_id"));
			s.add("admit", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("fishing_field_error", r -> {
			s.add("field_error", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("fishing_field_get", r -> {
			JSONObject f = s.must("field", r.p("id"));
			String me = r.uid();
			BlogApi.inc(f, "visitcount", 1);
			if (!"0".equals(me)) {
				s.remove("footmark", m -> me.equals(m.optString("client_id")) && f.optString("id").equals(m.optString("field_id")));
				s.add("footmark", new JSONObject().put("client_id", me).put("field_id", f.optString("id")));
			}
			return DyhServer.arr(view(s, f, r));
		});
		s.ws("fishing_field_list", r -> "5".equals(r.p("keytype")) ? home(s, r) : DyhServer.page(fields(s, r), r));
		s.ws("get_all_list", r -> "4".equals(r.p("keytype")) || "5".equals(r.p("keytype")) || "6".equals(r.p("keytype")) ? FriendApi.allList(s, r) : DyhServer.page(fields(s, r), r));
		s.ws("get_all_map", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : s.all("field"))
				if (f.optDouble("lng", 999) >= bound(r, "lng_w", -180) && f.optDouble("lng", 999) <= bound(r, "lng_e", 180)
						&& f.optDouble("lat", 999) >= bound(r, "lat_s", -90) && f.optDouble("lat", 999) <= bound(r, "lat_n", 90))
					rows.add(view(s, f, r));
			for (JSONObject v : rows)
				v.remove("client_id");
			return DyhServer.page(rows, r);
		});
		s.ws("join_field_add", r -> {
			String me = r.user().optString("id");
			JSONObject f = s.must("field", r.p("field_id"));
			if (role(s, me, f.optString("id")).isEmpty()) {
				s.add("join_field", new JSONObject().put("client_id", me).put("field_id", f.optString("id")).put("keytype", "1"));
				f.put("joincount", String.valueOf(memberIds(s, f.optString("id")).size()));
			}
			return null;
		});
		s.ws("change_keytype", r -> {
			JSONObject f = s.must("field", r.p("keyid"));
			manager(s, r, f);
			for (String id : r.p("ids").split(","))
				for (JSONObject j : s.where("join_field", j -> f.optString("id").equals(j.optString("field_id")) && id.equals(j.optString("client_id"))))
					j.put("keytype", "2".equals(j.optString("keytype")) ? "1" : "2");
			return null;
		});
		s.ws("client_speak_operate", r -> {
			JSONObject f = s.must("field", r.p("keyid"));
			manager(s, r, f);
			for (String id : r.p("ids").split(","))
				for (JSONObject j : s.where("join_field", j -> f.optString("id").equals(j.optString("field_id")) && id.equals(j.optString("client_id"))))
					j.put("speakflag", "1".equals(r.p("keytype")) ? "1" : "0");
			return null;
		});
		s.ws("speakflag_get", r -> {
			JSONObject j = s.first("join_field", x -> r.p("keyid").equals(x.optString("field_id")) && r.p("client_id").equals(x.optString("client_id")));
			return DyhServer.arr(new JSONObject().put("speakflag", j == null ? "0" : j.optString("speakflag", "0")));
		});
		s.ws("fishing_client_get", r -> {
			JSONObject f = s.must("field", r.p("id"));
			JSONObject owner = s.user(f.optString("client_id"));
			return DyhServer.arr(owner == null ? new JSONObject().put("client_id", "0") : FriendApi.row(s, r.uid(), owner));
		});
		s.ws("fishing_field_footmark", r -> footmarks(s, r));
		s.ws("field_footmark", r -> footmarks(s, r));
		s.ws("fishing_position_add", r -> {
			JSONObject u = r.user();
			JSONObject p = DyhServer.rec(r).put("client_id", u.optString("id"));
			s.add("position", p);
			p.put("position_id", p.optString("id")).put("client_no", String.valueOf(s.where("position",
					x -> r.p("field_id").equals(x.optString("field_id"))).size()));
			return DyhServer.arr(p);
		});
		s.ws("fishing_position_remove", r -> {
			r.user();
			s.remove("position", p -> r.p("id").equals(p.optString("id")));
			return null;
		});
		s.ws("fishing_position_list", r -> DyhServer.arr(s.where("position", p -> r.p("field_id").equals(p.optString("field_id"))).toArray()));
		s.ws("announce_add", r -> {
			JSONObject u = r.user();
			JSONObject a = BlogApi.author(DyhServer.rec(r), u);
			s.add("announce", a);
			return DyhServer.arr(new JSONObject().put("id", a.optString("id")));
		});
		s.ws("announce_save", r -> {
			s.must("announce", r.p("id")).put("content", r.p("content"));
			return null;
		});
		s.ws("announce_list", r -> DyhServer.page(s.where("announce", a -> r.p("keytype").equals(a.optString("keytype"))
				&& r.p("keyid").equals(a.optString("keyid"))), r));
		s.ws("vote_add", r -> {
			JSONObject u = r.user();
			if (s.first("vote", v -> u.optString("id").equals(v.optString("client_id")) && r.p("field_id").equals(v.optString("field_id"))) != null)
				throw new Fail("您已经报名了");
			s.add("vote", new JSONObject().put("client_id", u.optString("id")).put("field_id", r.p("field_id")).put("mobile", r.p("mobile")).put("votecount", "0"));
			return null;
		});
		s.ws("vote_count_add", r -> {
			String me = r.user().optString("id");
			JSONObject v = s.must("vote", r.p("id"));
			if (s.first("ballot", b -> me.equals(b.optString("client_id")) && v.optString("field_id").equals(b.optString("field_id"))) != null)
				throw new Fail("您已经投过票了");
			s.add("ballot", new JSONObject().put("client_id", me).put("field_id", v.optString("field_id")).put("vote_id", v.optString("id")));
			BlogApi.inc(v, "votecount", 1);
			return null;
		});
		s.ws("vote_list", r -> {
			String me = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : s.where("vote", v -> r.p("field_id").equals(v.optString("field_id")))) {
				JSONObject u = s.user(v.optString("client_id"));
				rows.add(FriendApi.row(s, me, u).put("id", v.optString("id")).put("votecount", v.optString("votecount"))
						.put("signflag", me.equals(u.optString("id")) ? "1" : "0")
						.put("voteflag", s.first("ballot", b -> me.equals(b.optString("client_id")) && v.optString("id").equals(b.optString("vote_id"))) != null ? "1" : "0"));
			}
			rows.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("votecount")).reversed());
			return DyhServer.arr(rows.toArray());
		});
		s.ws("vote_remaindate", r -> DyhServer.arr(new JSONObject().put("remaindate", "7")));
		s.ws("field_vote_again", r -> {
			s.remove("vote", v -> r.p("field_id").equals(v.optString("field_id")));
			s.remove("ballot", b -> r.p("field_id").equals(b.optString("field_id")));
			return null;
		});
		s.ws("img_list", r -> DyhServer.page(s.where("img", i -> r.p("keytype").equals(i.optString("keytype"))
					&& (r.p("keyid").equals(i.optString("keyid")) || "0".equals(r.p("keyid")) && r.uid().equals(i.optString("client_id")))), r));
	}

	private static double bound(Req r, String key, double dflt) {
		return r.opt(key).isEmpty() ? dflt : Double.parseDouble(r.p(key));
	}

	/** The member's role in a field: 1 member, 2 manager, 3 creator or owner; "" when not a member. */
	static String role(DyhServer s, String client, String field) {
		JSONObject j = s.first("join_field", x -> client.equals(x.optString("client_id")) && field.equals(x.optString("field_id")));
		return j == null ? "" : j.optString("keytype");
	}

	private static void manager(DyhServer s, Req r, JSONObject f) throws JSONException {
		String role = role(s, r.user().optString("id"), f.optString("id"));
		if (!role.equals("2") && !role.equals("3"))
			throw new Fail("没有权限");
	}

	static List<String> memberIds(DyhServer s, String field) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject j : s.where("join_field", j -> field.equals(j.optString("field_id"))))
			ids.add(j.optString("client_id"));
		return ids;
	}

	static List<JSONObject> visitors(DyhServer s, String field) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject m : s.where("footmark", m -> field.equals(m.optString("field_id"))))
			out.add(s.user(m.optString("client_id")));
		return out;
	}

	static JSONObject lastVisited(DyhServer s, String client) {
		JSONObject m = s.first("footmark", x -> client.equals(x.optString("client_id")));
		return m == null ? null : s.get("field", m.optString("field_id"));
	}

	/** Puts the first six pictures of keyid (of the given upload keytypes) as imgurlN/imgurlNbig, with imgurl and imgcount. */
	static void pictures(DyhServer s, JSONObject v, String keyid, String... keytypes) throws JSONException {
		List<String> types = List.of(keytypes);
		List<JSONObject> imgs = s.where("img", i -> keyid.equals(i.optString("keyid")) && types.contains(i.optString("keytype")));
		imgs.sort(Comparator.comparingInt((JSONObject i) -> i.optInt("orderby")));
		for (int i = 0; i < imgs.size() && i < 6; i++)
			v.put("imgurl" + i, imgs.get(i).optString("imgurl")).put("imgurl" + i + "big", imgs.get(i).optString("imgurlbig"));
		if (!imgs.isEmpty() && v.optString("imgurl").isEmpty())
			v.put("imgurl", imgs.get(0).optString("imgurl")).put("imgurlbig", imgs.get(0).optString("imgurlbig"));
		v.put("imgcount", String.valueOf(imgs.size()));
	}

	static JSONObject view(DyhServer s, JSONObject f, Req r) throws JSONException {
		String me = r.uid(), id = f.optString("id");
		JSONObject v = DyhServer.copy(f).put("field_id", id);
		pictures(s, v, id, "14", "15", "17", "19");
		String role = role(s, me, id);
		v.put("joinflag", role.isEmpty() ? "0" : "1").put("keytype", role.isEmpty() ? "0" : role)
				.put("blogcount", String.valueOf(s.where("blog", b -> id.equals(b.optString("field_id"))).size()))
				.put("joincount", String.valueOf(memberIds(s, id).size())).put("checkflag", "1")
				.put("voteflag", s.first("vote", x -> id.equals(x.optString("field_id"))) == null ? "1" : "2");
		JSONObject owner = s.user(f.optString("client_id"));
		if (owner != null)
			v.put("nickname", owner.optString("nickname")).put("c_avatar", owner.optString("avatar"));
		double d = DyhServer.distance(f, r.p("lat"), r.p("lng"));
		v.put("distance", d < 0 ? "" : String.valueOf((long) d));
		return v;
	}

	/**
	 * Field lists by keytype: 1/4 fields I joined (4: of user keyid when given), 2 nearby (nearest first),
	 * 3 fields I created, 6 hot (most visited) in city keyid, 8 fields I visited; otherwise fields in city keyid
	 * or all. keyword filters by name.
	 */
	private static List<JSONObject> fields(DyhServer s, Req r) throws JSONException {
		String me = r.uid(), keyid = r.opt("keyid").isEmpty() || "0".equals(r.p("keyid")) ? r.opt("cityname") : r.opt("keyid");
		Predicate<JSONObject> p;
		switch (r.p("keytype")) {
		case "1":
		case "4":
			String who = "4".equals(r.p("keytype")) && !keyid.isEmpty() && !"0".equals(keyid) ? keyid : me;
			p = f -> !role(s, who, f.optString("id")).isEmpty();
			break;
		case "3":
			p = f -> me.equals(f.optString("creator_id")) || me.equals(f.optString("client_id"));
			break;
		case "8":
			p = f -> s.first("footmark", m -> me.equals(m.optString("client_id")) && f.optString("id").equals(m.optString("field_id"))) != null;
			break;
		default:
			p = f -> keyid.isEmpty() || "0".equals(keyid) || f.optString("address").contains(keyid) || keyid.equals(f.optString("city"));
		}
		String keyword = r.opt("keyword");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : s.where("field", p.and(f -> keyword.isEmpty() || f.optString("name").contains(keyword))))
			rows.add(view(s, f, r));
		if ("2".equals(r.p("keytype")))
			rows.sort(Comparator.comparingDouble((JSONObject f) -> f.optDouble("distance", Double.MAX_VALUE)));
		if ("6".equals(r.p("keytype")))
			rows.sort(Comparator.comparingInt((JSONObject f) -> f.optInt("visitcount")).reversed());
		return rows;
	}

	/** keytype 5, the home page: up to 3 most visited fields (page 0 only) and the page of fields nearest first. */
	private static Object home(DyhServer s, Req r) throws JSONException {
		List<JSONObject> near = new ArrayList<JSONObject>(), hot = new ArrayList<JSONObject>();
		for (JSONObject f : fields(s, r))
			near.add(homeItem(s, f));
		if (r.page() == 0)
			for (JSONObject f : near)
				if (f.optInt("visitcount") > 0)
					hot.add(f);
		hot.sort(Comparator.comparingInt((JSONObject f) -> f.optInt("visitcount")).reversed());
		near.sort(Comparator.comparingDouble((JSONObject f) -> f.optDouble("distance", Double.MAX_VALUE)));
		hot = hot.subList(0, Math.min(3, hot.size()));
		return DyhServer.arr(new JSONObject().put("totalCount_hot", hot.size()).put("listItems_hot", DyhServer.arr(hot.toArray()))
				.put("totalCount_near", near.size()).put("listItems_near", DyhServer.slice(near, r)));
	}

	/** A field as a home row reads it: distance in km, confirm, avatar, and today's visitors as num and client. */
	private static JSONObject homeItem(DyhServer s, JSONObject v) throws JSONException {
		String today = DyhServer.now().substring(0, 10);
		JSONArray c = new JSONArray();
		for (JSONObject m : s.where("footmark", m -> v.optString("id").equals(m.optString("field_id")) && m.optString("regdate").startsWith(today)))
			c.put(new JSONObject().put("id", m.optString("client_id")).put("avatar", s.user(m.optString("client_id")).optString("avatar"))
					.put("regdate", m.optString("regdate")));
		if (!v.optString("distance").isEmpty())
			v.put("distance", String.valueOf(Math.round(v.getDouble("distance") / 100) / 10.0));
		return v.put("confirm", "1".equals(v.optString("existowner")) ? "1" : "0").put("avatar", v.optString("imgurl"))
				.put("num", String.valueOf(c.length())).put("client", c);
	}

	private static Object footmarks(DyhServer s, Req r) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : s.where("footmark", m -> r.p("field_id").isEmpty() ? r.uid().equals(m.optString("client_id"))
				: r.p("field_id").equals(m.optString("field_id")))) {
			JSONObject u = s.user(m.optString("client_id")), f = s.get("field", m.optString("field_id"));
			if (u != null && f != null)
				rows.add(new JSONObject().put("id", m.optString("id")).put("client_id", u.optString("id")).put("avatar", u.optString("avatar"))
						.put("nickname", u.optString("nickname")).put("field_id", f.optString("id")).put("name", f.optString("name"))
						.put("regdate", m.optString("regdate")));
		}
		return DyhServer.page(rows, r);
	}
}
