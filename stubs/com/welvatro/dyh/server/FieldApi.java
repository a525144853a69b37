// Stand-in for the backend's fishing field endpoints: fields, members, visits, positions, notices, votes, albums.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Fields (table "field"), members ("join_field"), visits ("footmark"), positions, announcements, votes and pictures ("img"). */
class FieldApi {
	/** Upload keytypes of a field's pictures. */
	private static final String[] ALBUM = { "14", "15", "17", "19" };

	/** Keys of a field the app reads that a record may lack. */
	private static final String[] INFOR = { "checkflag", "type", "isfree", "fishcount", "avatar", "content", "mobile", "qq",
			"chargetype", "charge", "c_avatar", "voteflag", "accusecount", "nickname", "species", "unit", "getprivilege", "group_id" };

	private FieldApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("fishing_field_add", r -> {
			JSONObject u = r.user();
			if (r.opt("name").isEmpty())
				throw new Fail("请输入钓场名称");
			JSONObject f = DyhServer.rec(r).put("type", r.opt("fieldtype")).put("isfree", r.opt("feeflag"));
			f.remove("id");
			if ("1".equals(r.p("errorflag"))) {
				s.must("field", r.p("id"));
				s.add("field_error", f.put("field_id", r.p("id")).put("client_id", u.optString("id")));
				return DyhServer.arr(new JSONObject().put("field_id", r.p("id")));
			}
			if (!r.opt("id").isEmpty() && !"0".equals(r.p("id"))) {
				JSONObject old = s.must("field", r.p("id"));
				if (!u.optString("id").equals(old.optString("client_id")))
					throw new Fail("没有权限");
				for (Iterator<String> k = f.keys(); k.hasNext();) {
					String key = k.next();
					old.put(key, f.get(key));
				}
				return DyhServer.arr(new JSONObject().put("field_id", old.optString("id")));
			}
			boolean owner = "1".equals(r.p("identity"));
			f.put("client_id", owner ? u.optString("id") : "0").put("creator_id", u.optString("id")).put("existowner", owner ? "1" : "0")
					.put("visitcount", "0");
			s.add("field", f);
			f.put("group_id", "f" + f.optString("id"));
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
		s.ws("get_all_list", r -> "4".equals(r.p("keytype")) || "5".equals(r.p("keytype")) || "6".equals(r.p("keytype"))
				? FriendApi.allList(s, r) : DyhServer.page(places(s, r, "3".equals(r.p("keytype")) ? "3" : "1"), r));
		s.ws("special_field_list", r -> {
			List<JSONObject> visits = s.where("footmark", m -> r.uid().equals(m.optString("client_id"))), often = new ArrayList<JSONObject>(),
					hot = new ArrayList<JSONObject>();
			for (JSONObject m : visits.subList(0, Math.min(5, visits.size())))
				often.add(member(s, view(s, s.get("field", m.optString("field_id")), r)));
			for (JSONObject f : fields(s, r))
				hot.add(member(s, f));
			hot.sort(Comparator.comparingInt((JSONObject f) -> f.optInt("visitcount")).reversed());
			JSONArray page = DyhServer.slice(hot, r);
			return DyhServer.arr(new JSONObject().put("totalCount_often", often.size()).put("listItems_often", DyhServer.arr(often.toArray()))
					.put("totalCount_hot", page.length()).put("listItems_hot", page));
		});
		s.ws("get_all_map", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : places(s, r, r.opt("keytype").isEmpty() || "0".equals(r.p("keytype")) ? "1234" : r.p("keytype")))
				if (f.optDouble("lng", 999) >= bound(r, "lng_w", -180) && f.optDouble("lng", 999) <= bound(r, "lng_e", 180)
						&& f.optDouble("lat", 999) >= bound(r, "lat_s", -90) && f.optDouble("lat", 999) <= bound(r, "lat_n", 90))
					rows.add(f);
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
		s.ws("fishing_client_get", r -> DyhServer.arr(view(s, s.must("field", r.p("id")), r)));
		s.ws("fishing_field_footmark", r -> footmarks(s, r));
		s.ws("field_footmark", r -> footmarks(s, r));
		s.ws("fishing_position_add", r -> {
			JSONObject p = DyhServer.rec(r).put("client_id", r.user().optString("id"));
			s.add("position", p);
			p.put("position_id", p.optString("id")).put("client_no", String.valueOf(s.where("position",
					x -> r.p("field_id").equals(x.optString("field_id"))).size()));
			return DyhServer.arr(p);
		});
		s.ws("fishing_position_remove", r -> {
			BlogApi.own(s, r, "position", r.p("id"));
			s.remove("position", p -> r.p("id").equals(p.optString("id")));
			return null;
		});
		s.ws("fishing_position_list", r -> DyhServer.page(s.where("position", p -> r.p("field_id").equals(p.optString("field_id"))), r));
		s.ws("announce_add", r -> {
			JSONObject a = BlogApi.author(DyhServer.rec(r), r.user());
			s.add("announce", a);
			return DyhServer.arr(new JSONObject().put("id", a.optString("id")));
		});
		s.ws("announce_save", r -> {
			s.must("announce", r.p("id")).put("content", r.p("content"));
			return null;
		});
		s.ws("announce_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : s.where("announce", a -> r.p("keytype").equals(a.optString("keytype")) && r.p("keyid").equals(a.optString("keyid")))) {
				String d = a.optString("regdate");
				rows.add(DyhServer.copy(a).put("notice", a.optString("content")).put("year", d.substring(0, 4))
						.put("day", d.substring(5, 10)).put("time", d.substring(11, 16)));
			}
			return DyhServer.page(rows, r);
		});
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
			if (ballot(s, me, v.optString("field_id"), "") != null)
				throw new Fail("您今天已经投过票了");
			s.add("ballot", new JSONObject().put("client_id", me).put("field_id", v.optString("field_id")).put("vote_id", v.optString("id")));
			BlogApi.inc(v, "votecount", 1);
			return null;
		});
		s.ws("vote_list", r -> {
			String me = r.uid();
			List<JSONObject> votes = s.where("vote", v -> r.p("field_id").equals(v.optString("field_id")));
			String signed = votes.stream().anyMatch(v -> me.equals(v.optString("client_id"))) ? "1" : "0";
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject v : votes) {
				JSONObject u = s.user(v.optString("client_id"));
				rows.add(FriendApi.row(s, me, u).put("id", v.optString("id")).put("votecount", v.optString("votecount"))
						.put("signflag", signed).put("signcount", String.valueOf(votes.size())).put("remaindate", remaindate(s, r.p("field_id")))
						.put("voteflag", ballot(s, me, r.p("field_id"), v.optString("id")) != null ? "1" : "0"));
			}
			rows.sort(Comparator.comparingInt((JSONObject v) -> v.optInt("votecount")).reversed());
			return DyhServer.arr(rows.toArray());
		});
		s.ws("vote_remaindate", r -> DyhServer.arr(new JSONObject().put("remaindate", remaindate(s, r.p("field_id")))));
		s.ws("field_vote_again", r -> {
			s.remove("vote", v -> r.p("field_id").equals(v.optString("field_id")));
			s.remove("ballot", b -> r.p("field_id").equals(b.optString("field_id")));
			return null;
		});
		s.ws("img_list", r -> {
			if (!"17".equals(r.p("keytype")))
				return DyhServer.page(s.where("img", i -> r.p("keytype").equals(i.optString("keytype"))
						&& (r.p("keyid").equals(i.optString("keyid")) || "0".equals(r.p("keyid")) && r.uid().equals(i.optString("client_id")))), r);
			JSONObject row = new JSONObject();
			pictures(s, row, r.p("keyid"), ALBUM);
			return DyhServer.page(List.of(row), r);
		});
	}

	/** Days left of a field's 7-day vote, counted from its first sign-up. */
	private static String remaindate(DyhServer s, String field) {
		List<JSONObject> votes = s.where("vote", v -> field.equals(v.optString("field_id")));
		if (votes.isEmpty())
			return "7";
		LocalDate first = LocalDate.parse(votes.get(votes.size() - 1).optString("regdate").substring(0, 10));
		return String.valueOf(Math.max(0, 7 - ChronoUnit.DAYS.between(first, LocalDate.now())));
	}

	/** Today's ballot of the voter in the field (for candidate vote when given). */
	private static JSONObject ballot(DyhServer s, String me, String field, String vote) {
		String today = DyhServer.now().substring(0, 10);
		return s.first("ballot", b -> me.equals(b.optString("client_id")) && field.equals(b.optString("field_id"))
				&& (vote.isEmpty() || vote.equals(b.optString("vote_id"))) && b.optString("regdate").startsWith(today));
	}

	private static double bound(Req r, String key, double dflt) {
		return r.opt(key).isEmpty() ? dflt : Double.parseDouble(r.p(key));
	}

	/** The member's role in a field: 1 member, 2 manager, 3 creator or owner; "" when not a member. */
	static String role(DyhServer s, String client, String field) {
		JSONObject j = s.first("join_field", x -> client.equals(x.optString("client_id")) && field.equals(x.optString("field_id")));
		return j == null ? "" : j.optString("keytype");
	}

	static void manager(DyhServer s, Req r, JSONObject f) throws JSONException {
		String role = role(s, r.user().optString("id"), f.optString("id"));
		if (!role.equals("2") && !role.equals("3"))
			throw new Fail("没有权限");
	}

	/** Mutes or unmutes a field's group chat for one member. */
	static Object shield(DyhServer s, String me, JSONObject f, boolean on) throws JSONException {
		JSONObject j = s.first("join_field", x -> me.equals(x.optString("client_id")) && f.optString("id").equals(x.optString("field_id")));
		if (j == null)
			throw new Fail("请先加入钓场");
		j.put("shield", on ? "1" : "0");
		return null;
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

	/** Removes the picture at a position of the field's album; only its owner or creator may. */
	static void removePicture(DyhServer s, Req r) throws JSONException {
		JSONObject f = s.must("field", r.p("keyid"));
		String me = r.user().optString("id");
		if (!me.equals(f.optString("client_id")) && !me.equals(f.optString("creator_id")))
			throw new Fail("没有权限");
		List<JSONObject> imgs = album(s, f.optString("id"), ALBUM);
		int i = Integer.parseInt(r.p("orderby"));
		if (i < imgs.size())
			s.remove("img", x -> x == imgs.get(i));
	}

	static List<JSONObject> album(DyhServer s, String keyid, String... keytypes) {
		List<String> types = List.of(keytypes);
		List<JSONObject> imgs = s.where("img", i -> keyid.equals(i.optString("keyid")) && types.contains(i.optString("keytype")));
		imgs.sort(Comparator.comparingInt((JSONObject i) -> i.optInt("orderby")));
		return imgs;
	}

	/** Puts the first six pictures of keyid (of the given upload keytypes) as imgurlN/imgurlNbig, with imgurl and imgcount. */
	static void pictures(DyhServer s, JSONObject v, String keyid, String... keytypes) throws JSONException {
		List<JSONObject> imgs = album(s, keyid, keytypes);
		for (int i = 0; i < 6; i++)
			v.put("imgurl" + i, i < imgs.size() ? imgs.get(i).optString("imgurl") : "")
					.put("imgurl" + i + "big", i < imgs.size() ? imgs.get(i).optString("imgurlbig") : "");
		if (!imgs.isEmpty() && v.optString("imgurl").isEmpty())
			v.put("imgurl", imgs.get(0).optString("imgurl")).put("imgurlbig", imgs.get(0).optString("imgurlbig"));
		v.put("imgcount", String.valueOf(imgs.size()));
	}

	static JSONObject view(DyhServer s, JSONObject f, Req r) throws JSONException {
		String me = r.uid(), id = f.optString("id");
		JSONObject v = DyhServer.copy(f).put("field_id", id);
		pictures(s, v, id, ALBUM);
		String role = role(s, me, id);
		v.put("joinflag", role.isEmpty() ? "0" : "1").put("keytype", role.isEmpty() ? "0" : role)
				.put("blogcount", String.valueOf(s.where("blog", b -> id.equals(b.optString("field_id"))).size()))
				.put("joincount", String.valueOf(memberIds(s, id).size()))
				.put("voteflag", s.first("vote", x -> id.equals(x.optString("field_id"))) == null ? "1" : "2");
		JSONObject a = s.first("announce", x -> "1".equals(x.optString("keytype")) && id.equals(x.optString("keyid")));
		JSONObject j = s.first("join_field", x -> me.equals(x.optString("client_id")) && id.equals(x.optString("field_id")));
		v.put("notice", a == null ? "" : a.optString("content")).put("announce_id", a == null ? "" : a.optString("id"))
				.put("announceregdate", a == null ? "" : a.optString("regdate"))
				.put("shield", j == null ? "0" : j.optString("shield", "0")).put("getprivilege", coupon(s, me, id) == null ? "0" : "1");
		for (String k : INFOR)
			if (!v.has(k))
				v.put(k, "");
		JSONObject owner = s.user(f.optString("client_id"));
		if (owner != null)
			v.put("nickname", owner.optString("nickname")).put("c_avatar", owner.optString("avatar"));
		double d = DyhServer.distance(f, r.p("lat"), r.p("lng"));
		v.put("distance", d < 0 ? "" : String.valueOf((long) d));
		return v;
	}

	/**
	 * Field lists by keytype: 2 fields I joined, 3 names holding keyid (search), 4 fields user keyid (or I) owns or
	 * created, 8 fields I visited, 6 hot (most visited) in city keyid; otherwise (1 nearby, 9 around a new field)
	 * fields in city keyid or all, nearest first. keyword filters by name.
	 */
	static List<JSONObject> fields(DyhServer s, Req r) throws JSONException {
		String me = r.uid(), keyid = r.opt("keyid").isEmpty() || "0".equals(r.p("keyid")) ? r.opt("cityname") : r.opt("keyid");
		String visitor = r.opt("client_id").isEmpty() ? me : r.p("client_id");
		Predicate<JSONObject> p;
		switch (r.p("keytype")) {
		case "2":
			p = f -> !role(s, me, f.optString("id")).isEmpty();
			break;
		case "3":
			p = f -> f.optString("name").contains(r.opt("keyid"));
			break;
		case "4":
			String who = !keyid.isEmpty() && !"0".equals(keyid) ? keyid : me;
			p = f -> who.equals(f.optString("creator_id")) || who.equals(f.optString("client_id"));
			break;
		case "8":
			p = f -> s.first("footmark", m -> visitor.equals(m.optString("client_id")) && f.optString("id").equals(m.optString("field_id"))) != null;
			break;
		default:
			p = f -> keyid.isEmpty() || "0".equals(keyid) || f.optString("address").contains(keyid) || keyid.equals(f.optString("city"));
		}
		String keyword = r.opt("keyword");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject f : s.where("field", p.and(f -> keyword.isEmpty() || f.optString("name").contains(keyword))))
			rows.add(view(s, f, r));
		rows.sort("6".equals(r.p("keytype")) ? Comparator.comparingInt((JSONObject f) -> f.optInt("visitcount")).reversed()
				: Comparator.comparingDouble((JSONObject f) -> f.optDouble("distance", Double.MAX_VALUE)));
		if ("6".equals(r.p("keytype")))
			for (JSONObject f : rows)
				homeItem(s, f);
		if ("2".equals(r.p("keytype")))
			for (JSONObject f : rows)
				member(s, f);
		if ("9".equals(r.p("keytype")))
			for (JSONObject f : rows)
				f.put("exist", "1");
		if ("8".equals(r.p("keytype")))
			for (JSONObject v : rows)
				homeItem(s, v).put("regdate", s.first("footmark", m -> visitor.equals(m.optString("client_id"))
						&& v.optString("id").equals(m.optString("field_id"))).optString("regdate"));
		return rows;
	}

	/**
	 * The places of the given kinds (1 fields with a position, 2 shops, 3 events, 4 anglers) as the map and the older lists
	 * read them: a place known by its own id and labelled with its own name, distance in km, a field's members as fish_num.
	 */
	static List<JSONObject> places(DyhServer s, Req r, String kinds) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (kinds.contains("1"))
			for (JSONObject f : fields(s, r))
				if (!f.optString("lat").isEmpty())
					rows.add(f.put("fish_num", f.optString("joincount")));
		if (kinds.contains("2"))
			for (JSONObject m : s.all("merchant"))
				rows.add(ShopApi.view(s, m, r));
		if (kinds.contains("3"))
			for (JSONObject b : s.where("blog", b -> b.has("activetime")))
				rows.add(BlogApi.view(s, b, r).put("active_id", b.optString("id")));
		for (JSONObject v : rows) {
			km(v).remove("client_id");
			v.remove("nickname");
		}
		if (kinds.contains("4"))
			for (JSONObject u : s.all("client"))
				rows.add(FriendApi.row(s, r.uid(), u));
		return rows;
	}

	/** The user's coupon of today at the field, or null. */
	static JSONObject coupon(DyhServer s, String client, String field) {
		return s.first("discount", d -> client.equals(d.optString("client_id")) && field.equals(d.optString("field_id"))
				&& DyhServer.now().startsWith(d.optString("date")));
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
	static JSONObject homeItem(DyhServer s, JSONObject v) throws JSONException {
		String today = DyhServer.now().substring(0, 10);
		JSONArray c = new JSONArray();
		for (JSONObject m : s.where("footmark", m -> v.optString("id").equals(m.optString("field_id")) && m.optString("regdate").startsWith(today)))
			c.put(new JSONObject().put("id", m.optString("client_id")).put("avatar", s.user(m.optString("client_id")).optString("avatar"))
					.put("regdate", m.optString("regdate")));
		return km(v).put("confirm", "1".equals(v.optString("existowner")) ? "1" : "0").put("avatar", v.optString("imgurl"))
				.put("num", String.valueOf(c.length())).put("client", c);
	}

	/** A field row of the older field lists: a home row whose num is the member count. */
	static JSONObject member(DyhServer s, JSONObject v) throws JSONException {
		return homeItem(s, v).put("num", v.optString("joincount"));
	}

	/** The record with its distance in metres turned into km with one decimal. */
	static JSONObject km(JSONObject v) throws JSONException {
		if (!v.optString("distance").isEmpty())
			v.put("distance", String.valueOf(Math.round(v.getDouble("distance") / 100) / 10.0));
		return v;
	}

	/** The visits of field field_id (without it: the requester's) by day, newest first: date, num and the visitors as client. */
	private static Object footmarks(DyhServer s, Req r) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : s.where("footmark", m -> r.p("field_id").isEmpty() ? r.uid().equals(m.optString("client_id"))
				: r.p("field_id").equals(m.optString("field_id")))) {
			JSONObject u = s.user(m.optString("client_id"));
			String date = m.optString("regdate").substring(0, 10);
			if (rows.isEmpty() || !date.equals(rows.get(rows.size() - 1).optString("date")))
				rows.add(new JSONObject().put("date", date).put("client", new JSONArray()));
			JSONObject day = rows.get(rows.size() - 1);
			day.getJSONArray("client").put(new JSONObject().put("client_id", u.optString("id")).put("nickname", u.optString("nickname"))
					.put("avatar", u.optString("avatar")));
			day.put("num", String.valueOf(day.getJSONArray("client").length()));
		}
		return DyhServer.page(rows, r);
	}
}
