// Stand-in for the backend's post endpoints: posts, replies, likes, favourites, shares, reports and removal.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts (table "blog") and what hangs on them; also the generic DATA_REMOVE. */
class BlogApi {
	/** Table a reply's, favourite's or share count's keytype points at. */
	private static final Map<String, String> REPLY_ON = Map.of("1", "product", "2", "blog", "3", "activity", "4", "merchant");
	private static final Map<String, String> GOOD_ON = Map.of("2", "blog", "3", "reply");
	private static final Map<String, String> LOVE_ON = Map.of("1", "product", "2", "blog", "3", "merchant");

	private BlogApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("blog_add", r -> {
			JSONObject u = r.user();
			if ("2".equals(r.p("keytype")) && !r.opt("field_id").isEmpty())
				return coupon(s, u, s.must("field", r.p("field_id")));
			JSONObject b = author(DyhServer.rec(r), u).put("goodcount", "0").put("replycount", "0").put("lovecount", "0")
					.put("sharecount", "0").put("visitcount", "0").put("topflag", "0");
			if (r.p("keytype").matches("[12]"))
				b.put("1".equals(r.p("keytype")) ? "field_id" : "group_id", r.p("from_id")).remove("from_id");
			s.add("blog", b);
			return DyhServer.arr(new JSONObject().put("blog_id", b.optString("id")).put("id", b.optString("id")).put("flag", "1"));
		});
		s.ws("blog_list", r -> DyhServer.page(blogs(s, r), r));
		s.ws("activity_blog_list", r -> DyhServer.page(blogs(s, r), r));
		s.ws("blog_get", r -> {
			JSONObject b = s.must("blog", r.p("id"));
			inc(b, "visitcount", 1);
			return DyhServer.arr(view(s, b, r));
		});
		s.ws("blog_web", r -> {
			StringBuilder imgs = new StringBuilder();
			for (JSONObject i : FieldApi.album(s, r.p("id"), "2", "5", "6"))
				imgs.append("<img src=\"").append(i.optString("imgurlbig")).append("\">");
			return new DyhServer.Raw(200, "<html><body><p>" + s.must("blog", r.p("id")).optString("content")
					.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</p>" + imgs + "</body></html>", "text/html; charset=utf-8");
		});
		s.ws("blog_saveoperate", r -> {
			own(s, r, "blog", r.p("id")).put("content", r.p("content"));
			return null;
		});
		s.ws("field_blog_top", r -> {
			FieldApi.manager(s, r, s.must("field", r.p("field_id")));
			return top(s, r, "field_id");
		});
		s.ws("group_blog_top", r -> {
			if (!r.user().optString("id").equals(s.must("group", r.p("group_id")).optString("client_id")))
				throw new Fail("没有权限");
			return top(s, r, "group_id");
		});
		s.ws("reply_add", r -> {
			JSONObject u = r.user();
			JSONObject target = s.must(on(REPLY_ON, r), r.p("keyid"));
			JSONObject reply = author(DyhServer.rec(r), u).put("goodcount", "0");
			s.add("reply", reply);
			inc(target, "replycount", 1);
			String owner = target.optString("client_id");
			if (!owner.equals(u.optString("id")) && !owner.isEmpty())
				s.notify(owner, "6", u.optString("id"), new JSONObject().put("keytype", r.p("keytype")).put("keyid", r.p("keyid"))
						.put("content", r.p("content")).put("blogcontent", target.optString("content")));
			return DyhServer.arr(new JSONObject().put("id", reply.optString("id")).put("prize", "0"));
		});
		s.ws("reply_list", r -> {
			String me = r.uid();
			List<JSONObject> list = s.where("reply", x -> r.p("keytype").equals(x.optString("keytype")) && r.p("keyid").equals(x.optString("keyid")));
			List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
			for (JSONObject x : list) {
				JSONObject parent = s.user(x.optString("parentid"));
				String good = flag(s, "good", me, "3", x);
				rows.add(DyhServer.copy(x).put("goodflag", good).put("good_flag", good).put("num", x.optString("goodcount"))
						.put("floor", String.valueOf(list.size() - rows.size())).put("prize", "0")
						.put("parentnickname", parent == null ? "" : parent.optString("nickname")));
			}
			if (!"2".equals(r.p("orderby")))
				java.util.Collections.reverse(rows);
			return DyhServer.page(rows, r);
		});
		s.ws("reply_remove", r -> {
			JSONObject reply = own(s, r, "reply", r.p("id"));
			JSONObject target = s.get(REPLY_ON.getOrDefault(reply.optString("keytype"), "blog"), reply.optString("keyid"));
			if (target != null)
				inc(target, "replycount", -1);
			s.remove("reply", x -> x == reply);
			return null;
		});
		for (String good : new String[] { "good_add", "good_remove" })
			s.ws(good, r -> {
				String me = r.user().optString("id");
				JSONObject target = s.must(on(GOOD_ON, r), r.p("keyid"));
				Predicate<JSONObject> mine = g -> mark(g, me, r.p("keytype"), r.p("keyid"));
				boolean has = s.first("good", mine) != null;
				if (good.equals("good_add") && !has) {
					s.add("good", DyhServer.rec(r).put("client_id", me));
					inc(target, "goodcount", 1);
					if (!me.equals(target.optString("client_id")))
						s.notify(target.optString("client_id"), "6", me, new JSONObject().put("keytype", r.p("keytype"))
								.put("keyid", r.p("keyid")).put("content", "赞了你").put("blogcontent", target.optString("content")));
				} else if (good.equals("good_remove") && has) {
					s.remove("good", mine);
					inc(target, "goodcount", -1);
				}
				return null;
			});
		s.ws("love_add", r -> {
			String me = r.user().optString("id");
			JSONObject target = s.must(on(LOVE_ON, r), r.p("keyid"));
			if (s.first("love", l -> mark(l, me, r.p("keytype"), r.p("keyid"))) == null) {
				s.add("love", DyhServer.rec(r).put("client_id", me));
				inc(target, "lovecount", 1);
			}
			return null;
		});
		s.ws("love_remove", r -> {
			String me = r.user().optString("id");
			JSONObject target = s.get(on(LOVE_ON, r), r.p("keyid"));
			if (s.first("love", l -> mark(l, me, r.p("keytype"), r.p("keyid"))) != null && target != null)
				inc(target, "lovecount", -1);
			s.remove("love", l -> mark(l, me, r.p("keytype"), r.p("keyid")));
			return null;
		});
		s.ws("love_list", r -> {
			String me = r.user().optString("id");
			List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
			for (JSONObject l : s.where("love", l -> me.equals(l.optString("client_id"))
					&& (r.opt("keytype").isEmpty() || "0".equals(r.p("keytype")) || r.p("keytype").equals(l.optString("keytype"))))) {
				JSONObject t = s.get(LOVE_ON.get(l.optString("keytype")), l.optString("keyid"));
				if (t != null)
					rows.add(view(s, t, r).put("keytype", l.optString("keytype")).put("love_id", l.optString("id")));
			}
			return DyhServer.page(rows, r);
		});
		s.ws("sharecount_update", r -> {
			inc(s.must(on(LOVE_ON, r), r.p("keyid")), "sharecount", 1);
			return null;
		});
		s.ws("share_add", r -> {
			JSONObject u = r.user();
			String table = Map.of("1", "field", "2", "field", "3", "group").get(r.p("keytype"));
			if (table == null)
				throw new Fail("keytype错误");
			JSONObject t = s.must(table, r.p("keyid"));
			JSONObject b = author(new JSONObject(), u).put("share_name", t.optString(t.has("name") ? "name" : "nickname"))
					.put("content", r.opt("content")).put("address", r.opt("cityname")).put("sharetype", r.p("keytype"))
					.put("share_id", r.p("keyid")).put("goodcount", "0").put("replycount", "0").put("lovecount", "0")
					.put("sharecount", "0").put("visitcount", "0").put("topflag", "0");
			s.add("blog", b);
			return DyhServer.arr(new JSONObject().put("blog_id", b.optString("id")));
		});
		s.ws("report_add", r -> {
			s.add("report", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("data_remove", r -> {
			dataRemove(s, r);
			return null;
		});
	}

	/** Takes today's coupon of a field that gives one (chargetype); one a day per user and field. */
	private static Object coupon(DyhServer s, JSONObject u, JSONObject f) throws JSONException {
		String me = u.optString("id"), id = f.optString("id");
		if (f.optString("chargetype").isEmpty() || "0".equals(f.optString("chargetype")))
			throw new Fail("该钓场没有优惠券");
		if (FieldApi.coupon(s, me, id) != null)
			throw new Fail("优惠券已获取，明天再来领吧!");
		s.add("discount", new JSONObject().put("client_id", me).put("field_id", id).put("name", f.optString("name"))
				.put("chargetype", f.optString("chargetype")).put("charge", f.optString("charge")).put("date", DyhServer.now().substring(0, 10)));
		return DyhServer.arr(new JSONObject().put("flag", "1"));
	}

	private static String on(Map<String, String> tables, Req r) {
		String t = tables.get(r.p("keytype"));
		if (t == null)
			throw new Fail("keytype错误");
		return t;
	}

	static boolean mark(JSONObject m, String me, String keytype, String keyid) {
		return me.equals(m.optString("client_id")) && keytype.equals(m.optString("keytype")) && keyid.equals(m.optString("keyid"));
	}

	static String flag(DyhServer s, String table, String me, String keytype, JSONObject target) {
		return s.first(table, m -> mark(m, me, keytype, target.optString("id"))) != null ? "1" : "0";
	}

	static void inc(JSONObject r, String key, int by) throws JSONException {
		r.put(key, String.valueOf(Math.max(0, r.optInt(key) + by)));
	}

	/** Puts the writer's public data on a new record. */
	static JSONObject author(JSONObject rec, JSONObject u) throws JSONException {
		return rec.put("client_id", u.optString("id")).put("nickname", u.optString("nickname")).put("avatar", u.optString("avatar"))
				.put("sex", u.optString("sex")).put("age", u.optString("age"));
	}

	/** The record, which the requester must have written. */
	static JSONObject own(DyhServer s, Req r, String table, String id) throws JSONException {
		JSONObject rec = s.must(table, id);
		if (!r.user().optString("id").equals(rec.optString("client_id")))
			throw new Fail("没有权限");
		return rec;
	}

	/** Pins or unpins a post of the field or group named by key. */
	private static Object top(DyhServer s, Req r, String key) throws JSONException {
		JSONObject b = s.must("blog", r.p("blog_id"));
		if (!r.p(key).equals(b.optString(key)))
			throw new Fail("数据不存在");
		b.put("topflag", "1".equals(b.optString("topflag")) ? "0" : "1");
		return null;
	}

	/** A post, event or other record as the viewer sees it: pictures, @friends or invitees, the viewer's like/favourite/join marks. */
	static JSONObject view(DyhServer s, JSONObject b, Req r) throws JSONException {
		String me = r.uid();
		JSONObject v = DyhServer.copy(b).put("blog_id", b.optString("id")).put("joincount", b.optString("joincount", "-1"))
				.put("joinflag", s.first("join_activity", j -> me.equals(j.optString("client_id"))
						&& b.optString("id").equals(j.optString("active_id"))) != null ? "1" : "0")
				.put("tag", b.optString("tags"))
				.put("web", r.base + DyhServer.WS + "blog_web?id=" + b.optString("id"));
		org.json.JSONArray named = new org.json.JSONArray();
		for (String id : b.optString(b.has("ids") ? "ids" : "invite_client").split(","))
			if (s.user(id) != null)
				named.put(new JSONObject().put("id", id).put("nickname", s.user(id).optString("nickname")));
		v.put("nickname_arr", new JSONObject().put("listItems", named));
		FieldApi.pictures(s, v, b.optString("id"), "2", "5", "6", "9");
		if (b.has("client_id") && s.user(b.optString("client_id")) != null) {
			JSONObject u = s.user(b.optString("client_id"));
			v.put("nickname", u.optString("nickname")).put("avatar", u.optString("avatar"));
		}
		v.put("goodflag", flag(s, "good", me, "2", b)).put("loveflag", flag(s, "love", me, "2", b))
				.put("is_friend", FriendApi.isFriend(s, me, b.optString("client_id")) ? "1" : "0");
		double d = DyhServer.distance(b, r.p("lat"), r.p("lng"));
		if (d >= 0)
			v.put("distance", String.valueOf((long) d));
		return v;
	}

	/**
	 * Post lists by keytype: 4 my posts, 8 posts of field keyid, 10 posts of user keyid, 11 posts of group keyid,
	 * 5 hot posts (most liked first); others (1 the feed) all posts and events, newest first; pinned ones first except in the feed.
	 */
	private static List<JSONObject> blogs(DyhServer s, Req r) throws JSONException {
		String keyid = r.p("keyid"), me = r.uid();
		Predicate<JSONObject> p;
		switch (r.p("keytype")) {
		case "4":
			p = b -> me.equals(b.optString("client_id"));
			break;
		case "8":
			p = b -> keyid.equals(b.optString("field_id"));
			break;
		case "10":
			p = b -> keyid.equals(b.optString("client_id"));
			break;
		case "11":
			p = b -> keyid.equals(b.optString("group_id"));
			break;
		default:
			p = b -> true;
		}
		List<JSONObject> list = s.where("blog", p.and(b -> !FriendApi.blacklisted(s, me, b.optString("client_id"))));
		if ("5".equals(r.p("keytype")))
			list.sort(Comparator.comparingInt((JSONObject b) -> b.optInt("goodcount")).reversed());
		if (!"1".equals(r.p("keytype")))
			list.sort(Comparator.comparing((JSONObject b) -> b.optString("topflag")).reversed());
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject b : list)
			rows.add(view(s, b, r));
		return rows;
	}

	/**
	 * DATA_REMOVE by keytype: 1 announcements, 2 pictures, 3 post, 4 event, 5 field member, 6 leave field,
	 * 7 product, 8 blacklist entry, 10 field picture; keyid may list several ids with commas.
	 */
	private static void dataRemove(DyhServer s, Req r) throws JSONException {
		String me = r.user().optString("id");
		for (String id : r.p("keyid").split(",")) {
			switch (r.p("keytype")) {
			case "1":
				s.remove("announce", a -> id.equals(a.optString("id")));
				break;
			case "2":
				s.remove("img", i -> id.equals(i.optString("id")));
				break;
			case "10":
				FieldApi.removePicture(s, r);
				break;
			case "3":
				own(s, r, "blog", id);
				s.remove("blog", b -> id.equals(b.optString("id")));
				s.remove("reply", x -> "2".equals(x.optString("keytype")) && id.equals(x.optString("keyid")));
				break;
			case "4":
				own(s, r, "blog", id);
				s.remove("blog", a -> id.equals(a.optString("id")));
				s.remove("reply", x -> "2".equals(x.optString("keytype")) && id.equals(x.optString("keyid")));
				break;
			case "5":
				s.remove("join_field", j -> id.equals(j.optString("client_id")) && r.p("field_id").equals(j.optString("field_id"))
						|| id.equals(j.optString("id")));
				break;
			case "6":
				s.remove("join_field", j -> me.equals(j.optString("client_id")) && id.equals(j.optString("field_id")));
				break;
			case "7":
				own(s, r, "product", id);
				s.remove("product", p -> id.equals(p.optString("id")));
				break;
			case "8":
				s.remove("blacklist", b -> me.equals(b.optString("client_id")) && id.equals(b.optString("black_id")));
				break;
			default:
				throw new Fail("keytype错误");
			}
		}
	}
}
