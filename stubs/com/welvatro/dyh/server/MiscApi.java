// Stand-in for the backend's remaining endpoints: events, rankings, search, home lists, feedback, chat push.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Events (posts with a joincount), catch rankings (posts with species and num), search, home page lists and small records. */
class MiscApi {
	/** The hot cities the picker offers, those with the most fields first. */
	private static final List<String> HOT_CITIES = List.of("北京", "上海", "广州", "深圳", "天津", "重庆", "武汉", "杭州", "济南");
	private static final String[] UNITS = { "day", "week", "month" };

	private MiscApi() {
	}

	static void register(DyhServer s) throws JSONException {
		s.ws("activity_add", r -> {
			JSONObject a = BlogApi.author(DyhServer.rec(r), r.user()).put("joincount", "1").put("replycount", "0").put("goodcount", "0")
					.put("lovecount", "0").put("sharecount", "0").put("visitcount", "0").put("topflag", "0").put("tags", "");
			s.add("blog", a);
			s.add("join_activity", new JSONObject().put("client_id", a.optString("client_id")).put("active_id", a.optString("id")));
			return DyhServer.arr(new JSONObject().put("id", a.optString("id")));
		});
		s.ws("activity_save", r -> {
			JSONObject a = BlogApi.own(s, r, "blog", r.p("id"));
			JSONObject rec = DyhServer.rec(r);
			for (String k : rec.keySet())
				if (!rec.optString(k).isEmpty())
					a.put(k, rec.optString(k));
			return null;
		});
		s.ws("activity_get", r -> DyhServer.arr(BlogApi.view(s, s.must("blog", r.p("id")), r)));
		s.ws("join_activity_add", r -> {
			String me = r.user().optString("id");
			JSONObject a = s.must("blog", r.p("id"));
			if (s.first("join_activity", j -> me.equals(j.optString("client_id")) && a.optString("id").equals(j.optString("active_id"))) != null)
				throw new Fail("您已报名");
			s.add("join_activity", new JSONObject().put("client_id", me).put("active_id", a.optString("id")));
			BlogApi.inc(a, "joincount", 1);
			return null;
		});
		s.ws("recommend_list", r -> {
			String city = r.opt("cityname");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject b : s.where("blog", b -> b.has("activetime") && (b.optString("address") + b.optString("activeaddress")).contains(city)))
				rows.add(DyhServer.copy(b).put("class", "1"));
			for (JSONObject f : FieldApi.fields(s, r))
				rows.add(FieldApi.member(s, f).put("class", "2"));
			for (JSONObject m : s.where("merchant", m -> m.optString("address").contains(city)))
				rows.add(FieldApi.km(ShopApi.view(s, m, r)).put("class", "3"));
			return DyhServer.page(rows, r);
		});
		s.ws("fishing_ranking_list", MiscApi::ranking);
		s.ws("search_list", r -> {
			String key = r.opt("keyword"), me = r.uid();
			if ("1".equals(r.p("keytype"))) {
				List<JSONObject> terms = s.where("search", t -> true);
				terms.sort(Comparator.comparingInt((JSONObject t) -> t.optInt("count")).reversed());
				return DyhServer.arr(terms.toArray());
			}
			JSONObject term = s.first("search", t -> key.equals(t.optString("content")));
			if (term == null)
				s.add("search", new JSONObject().put("content", key).put("count", 1));
			else
				BlogApi.inc(term, "count", 1);
			JSONObject out = new JSONObject();
			List<JSONObject> clients = new ArrayList<JSONObject>(), fields = new ArrayList<JSONObject>(), groups = new ArrayList<JSONObject>();
			for (JSONObject u : s.all("client"))
				if (u.optString("nickname").contains(key) && !u.optString("id").equals(me))
					clients.add(FriendApi.row(s, me, u));
			for (JSONObject f : s.all("field"))
				if (f.optString("name").contains(key))
					fields.add(FieldApi.homeItem(s, FieldApi.view(s, f, r)));
			for (JSONObject g : s.all("group"))
				if (g.optString("name").contains(key))
					groups.add(GroupApi.view(s, g, me));
			for (Object[] part : new Object[][] { { "client", clients }, { "field", fields }, { "group", groups } }) {
				@SuppressWarnings("unchecked")
				List<JSONObject> rows = (List<JSONObject>) part[1];
				out.put("listItems_" + part[0], DyhServer.slice(rows, r)).put("totalCount_" + part[0], String.valueOf(rows.size()));
			}
			return DyhServer.arr(out);
		});
		s.ws("joinfield_num", r -> {
			String me = r.user().optString("id");
			return DyhServer.arr(new JSONObject().put("count_friend", String.valueOf(FriendApi.friendIds(s, me).size()))
					.put("count_field", String.valueOf(s.where("join_field", j -> me.equals(j.optString("client_id"))).size()))
					.put("count_group", String.valueOf(s.where("group_member", m -> me.equals(m.optString("client_id"))).size())));
		});
		s.ws("client_star_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : s.all("client"))
				rows.add(FriendApi.row(s, r.uid(), u));
			rows.sort(Comparator.comparingInt((JSONObject u) -> u.optInt("score")).reversed());
			return DyhServer.page(rows, r);
		});
		s.ws("city_hot", r -> {
			List<String> cities = new ArrayList<String>(HOT_CITIES);
			cities.sort(Comparator.comparingInt((String c) -> s.where("field", f -> f.optString("address").contains(c)).size()).reversed());
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String c : cities)
				rows.add(new JSONObject().put("city", c));
			return DyhServer.arr(rows.toArray());
		});
		s.ws("advice_add", r -> {
			s.add("advice", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("chatpush_add", r -> {
			s.add("chatpush", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("homepage_click", r -> {
			s.add("click", DyhServer.rec(r));
			return null;
		});
		s.ws("about_dyh", r -> DyhServer.arr(new JSONObject().put("id", "1").put("name", "官网地址").put("value", r.base.substring(7))));
		s.ws("banner_add", r -> {
			s.add("banner", DyhServer.rec(r));
			return null;
		});
		s.ws("banner_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject b : s.where("banner", b -> b.optString("cityname").isEmpty() || b.optString("cityname").equals(r.p("cityname"))))
				rows.add(DyhServer.copy(b).put("id", b.optString("keyid")));
			return DyhServer.page(rows, r);
		});
		s.ws("advertise_list", r -> DyhServer.page(s.where("banner", b -> true), r));
		s.ws("apps_list", r -> DyhServer.page(s.where("apps", b -> true), r));
	}

	/** A catch report row: the post with its writer, field and rank. */
	private static JSONObject catchRow(DyhServer s, JSONObject b, int rank) throws JSONException {
		JSONObject f = s.get("field", b.optString("field_id"));
		return new JSONObject().put("blog_id", b.optString("id")).put("client_id", b.optString("client_id"))
				.put("nickname", b.optString("nickname")).put("avatar", b.optString("avatar"))
				.put("field_id", b.optString("field_id")).put("field_name", f == null ? "" : f.optString("name"))
				.put("species", b.optString("species")).put("num", b.optString("num")).put("regdate", b.optString("regdate"))
				.put("rank", String.valueOf(rank)).put("date", b.optString("regdate").substring(0, 10)).put("city", b.optString("address"));
	}

	private static List<JSONObject> catches(DyhServer s, Req r, String since) throws JSONException {
		List<JSONObject> list = s.where("blog", b -> !b.optString("num").isEmpty() && b.optString("regdate").compareTo(since) >= 0
				&& (r.opt("field_id").isEmpty() || r.p("field_id").equals(b.optString("field_id")))
				&& (r.opt("cityname").isEmpty() || b.optString("address").contains(r.p("cityname"))));
		list.sort(Comparator.comparingDouble((JSONObject b) -> b.optDouble("num", 0)).reversed());
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject b : list)
			rows.add(catchRow(s, b, rows.size() + 1));
		return rows;
	}

	/** The user's best ranked catch, for the profile. */
	static JSONObject best(DyhServer s, Req r, String client) throws JSONException {
		JSONObject b = catches(s, r, "").stream().filter(c -> client.equals(c.optString("client_id"))).findFirst().orElse(null);
		return b == null ? new JSONObject().put("date", "").put("species", "").put("rank", "")
				: new JSONObject().put("date", b.optString("regdate")).put("species", b.optString("species")).put("rank", b.optString("rank"));
	}

	/** The biggest catch of each day (unit 0), week (1) or month (2), newest first, dated as the ranking screens show it. */
	private static List<JSONObject> champions(DyhServer s, Req r, int unit) throws JSONException {
		java.time.LocalDate now = java.time.LocalDate.now();
		java.time.temporal.WeekFields w = java.time.temporal.WeekFields.ISO;
		java.util.TreeMap<String, JSONObject> best = new java.util.TreeMap<String, JSONObject>(Comparator.reverseOrder());
		for (JSONObject c : catches(s, r, "")) {
			java.time.LocalDate d = java.time.LocalDate.parse(c.optString("date"));
			String key = unit == 0 ? d.toString() : unit == 1 ? d.with(w.dayOfWeek(), 1).toString() : d.toString().substring(0, 7);
			if (!best.containsKey(key))
				best.put(key, c.put("rank", "1").put("regdate", unit == 0 ? key
						: unit == 1 ? (d.with(w.dayOfWeek(), 1).equals(now.minusWeeks(1).with(w.dayOfWeek(), 1)) ? "上周" : String.valueOf(d.get(w.weekOfWeekBasedYear())))
						: key.equals(now.minusMonths(1).toString().substring(0, 7)) ? "上月" : String.valueOf(d.getMonthValue())));
		}
		return new ArrayList<JSONObject>(best.values());
	}

	/**
	 * keytype 2 the overview (my place, today's top 3, the last 3 champions of day, week and month), 3 a city's and
	 * 4 a field's day (my place and the ranking), 5 a field's day, week and month, 6/7/8 the champions by day/week/month, 9 the user's
	 * achievements; else the day's ranking.
	 */
	private static Object ranking(Req r) throws JSONException {
		DyhServer s = r.server();
		String today = DyhServer.now().substring(0, 10), me = r.uid(), k = r.p("keytype");
		String week = java.time.LocalDate.now().minusDays(6).toString(), month = today.substring(0, 8) + "01";
		List<JSONObject> day = catches(s, r, today);
		switch (k) {
		case "5":
			return DyhServer.arr(new JSONObject().put("mine", DyhServer.arr(day.stream().filter(c -> r.uid().equals(c.optString("client_id"))).toArray()))
					.put("today", DyhServer.slice(day, r)).put("day", DyhServer.slice(day, r))
					.put("week", DyhServer.slice(catches(s, r, week), r)).put("month", DyhServer.slice(catches(s, r, month), r)));
		case "2":
		case "3":
		case "4":
			boolean brief = "2".equals(k);
			JSONObject o = new JSONObject().put("mine", DyhServer.arr(day.stream().filter(x -> me.equals(x.optString("client_id"))).limit(1).toArray()))
					.put("today", brief ? DyhServer.arr(day.stream().limit(3).toArray()) : DyhServer.slice(day, r));
			for (int i = 0; i < 3; i++)
				o.put(UNITS[i], brief ? DyhServer.arr(champions(s, r, i).stream().limit(3).toArray()) : DyhServer.arr());
			return DyhServer.arr(o);
		case "6":
		case "7":
		case "8":
			JSONObject champ = new JSONObject().put("mine", DyhServer.arr()).put("today", DyhServer.arr());
			for (int i = 0; i < 3; i++)
				champ.put(UNITS[i], DyhServer.slice(i == Integer.parseInt(k) - 6 ? champions(s, r, i) : List.of(), r));
			return DyhServer.arr(champ);
		case "9":
			String who = r.opt("client_id").isEmpty() ? r.uid() : r.p("client_id");
			JSONObject out = new JSONObject();
			for (String[] p : new String[][] { { "day", today }, { "week", week }, { "month", month } }) {
				List<JSONObject> mine = new ArrayList<JSONObject>();
				for (JSONObject c : catches(s, r, p[1]))
					if (who.equals(c.optString("client_id")))
						mine.add(c);
				out.put(p[0], mine.isEmpty() ? new JSONObject().put("date", "").put("num", "").put("rank", "") : mine.get(0))
						.put("champion_" + p[0], String.valueOf(mine.stream()
						.filter(c -> "1".equals(c.optString("rank"))).count()));
			}
			return DyhServer.arr(out.put("dairy", DyhServer.arr(catches(s, r, "").stream().filter(c -> who.equals(c.optString("client_id"))).toArray())));
		default:
			return DyhServer.page(day, r);
		}
	}
}
