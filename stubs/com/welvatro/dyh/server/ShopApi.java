// Stand-in for the backend's shop and payment endpoints: shops, products, prices, balance payment, pay signing.
package com.welvatro.dyh.server;

import com.welvatro.dyh.server.DyhServer.Fail;
import com.welvatro.dyh.server.DyhServer.Req;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** Shops ("merchant"), products, open/renew prices and payments; a paid order stays unpaid until the balance pays it. */
class ShopApi {
	/** Yearly prices of opening a field (keytype 1/3) or a shop (2/4). */
	private static final String[][] PRICES = { { "1", "1", "一个月", "30" }, { "2", "3", "三个月", "80" }, { "3", "6", "六个月", "150" },
			{ "4", "12", "十二个月", "280" } };
	/** The main businesses a shop may choose from. */
	private static final String[] BUSINESSES = { "渔具", "鱼饵", "钓场", "船钓", "餐饮住宿" };
	/** The shop keys its owner may change through MERCHANT_SAVE. */
	private static final List<String> EDITABLE = List.of("majorbusiness", "content", "mobile", "qq", "address");

	private ShopApi() {
	}

	static void register(DyhServer s) throws JSONException {
		for (int i = BUSINESSES.length - 1; i >= 0; i--)
			s.add("major_business", new JSONObject().put("name", BUSINESSES[i]));
		s.ws("merchant_add", r -> {
			JSONObject u = r.user();
			JSONObject paid = s.first("trade", t -> u.optString("id").equals(t.optString("client_id"))
					&& "1".equals(t.optString("payflag")) && !t.has("used"));
			if (paid == null)
				throw new Fail("未支付，商店未开通");
			paid.put("used", "1");
			JSONObject m = BlogApi.author(DyhServer.rec(r), u).put("lovecount", "0").put("replycount", "0").put("looknum", "0")
					.put("validflag", "0");
			s.add("merchant", m);
			return DyhServer.arr(new JSONObject().put("id", m.optString("id")).put("merchant_id", m.optString("id")));
		});
		s.ws("merchant_save", r -> {
			JSONObject m = BlogApi.own(s, r, "merchant", r.p("id"));
			if (!EDITABLE.contains(r.p("keytype")))
				throw new Fail("keytype错误");
			m.put(r.p("keytype"), r.p("keyvalue"));
			return null;
		});
		s.ws("merchant_get", r -> {
			JSONObject m = s.must("merchant", r.p("id"));
			BlogApi.inc(m, "looknum", 1);
			return DyhServer.arr(view(s, m, r));
		});
		s.ws("merchant_list", r -> {
			String who = r.opt("keyid").isEmpty() || "0".equals(r.p("keyid")) ? r.uid() : r.p("keyid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : s.where("merchant", m -> !"1".equals(r.p("keytype")) || who.equals(m.optString("client_id"))))
				rows.add(view(s, m, r));
			return DyhServer.page(rows, r);
		});
		s.ws("product_add", r -> {
			JSONObject m = BlogApi.own(s, r, "merchant", r.p("merchant_id"));
			JSONObject p = BlogApi.author(DyhServer.rec(r), r.user()).put("merchant_id", m.optString("id"))
					.put("goodcount", "0").put("lovecount", "0").put("replycount", "0").put("sharecount", "0");
			s.add("product", p);
			return DyhServer.arr(new JSONObject().put("id", p.optString("id")).put("product_id", p.optString("id")));
		});
		s.ws("product_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : s.where("product", p -> r.p("merchant_id").equals(p.optString("merchant_id"))))
				rows.add(product(s, p, r));
			return DyhServer.page(rows, r);
		});
		s.ws("product_get", r -> DyhServer.arr(product(s, s.must("product", r.p("id")), r)));
		s.ws("major_business_list", r -> DyhServer.page(s.where("major_business", b -> true), r));
		s.ws("open_price_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String[] p : PRICES)
				rows.add(new JSONObject().put("id", p[0]).put("opentype", p[1]).put("name", p[2]).put("price", p[3]));
			return DyhServer.page(rows, r);
		});
		s.ws("fishing_field_open", r -> order(s, r, "1", r.p("field_id")));
		s.ws("renew_fee", r -> order(s, r, r.p("keytype"), r.p("keyid")));
		s.handle("plugins/OnlinePay/Alipay/alipaysign_get.php", r -> sign(s, r));
		s.handle("plugins/OnlinePay/Unionpay/unionpay_get.php", r -> sign(s, r));
		s.ws("client_accountpay", r -> {
			JSONObject u = r.user();
			double fee = fee(r);
			if (u.optDouble("feeaccount", 0) < fee)
				throw new Fail("账户余额不足");
			u.put("feeaccount", String.valueOf(u.optDouble("feeaccount", 0) - fee));
			return null;
		});
		s.ws("discount_list", r -> DyhServer.page(s.where("discount", d -> r.uid().equals(d.optString("client_id"))), r));
		s.ws("cart_buy", r -> {
			s.add("cart", DyhServer.rec(r).put("client_id", r.user().optString("id")));
			return null;
		});
		s.ws("cart_list", r -> DyhServer.page(s.where("cart", c -> r.user().optString("id").equals(c.optString("client_id"))), r));
		s.ws("cart_operate", r -> {
			String me = r.user().optString("id");
			s.remove("cart", c -> me.equals(c.optString("client_id")) && r.p("id").equals(c.optString("id")));
			return null;
		});
	}

	static JSONObject view(DyhServer s, JSONObject m, Req r) throws JSONException {
		JSONObject v = DyhServer.copy(m).put("merchant_id", m.optString("id"))
				.put("loveflag", BlogApi.flag(s, "love", r.uid(), "3", m)).put("lovenum", m.optString("lovecount"))
				.put("avatar_c", s.user(m.optString("client_id")).optString("avatar"));
		FieldApi.pictures(s, v, m.optString("id"), "14");
		double d = DyhServer.distance(m, r.p("lat"), r.p("lng"));
		return v.put("distance", d < 0 ? "" : String.valueOf((long) d));
	}

	private static JSONObject product(DyhServer s, JSONObject p, Req r) throws JSONException {
		JSONObject v = DyhServer.copy(p).put("loveflag", BlogApi.flag(s, "love", r.uid(), "1", p));
		FieldApi.pictures(s, v, p.optString("id"), "13");
		return v;
	}

	/** An unpaid order: keytype 1 open a field, 2 open a shop, 3 renew a field, 4 renew a shop. */
	private static Object order(DyhServer s, Req r, String keytype, String keyid) throws JSONException {
		JSONObject o = DyhServer.rec(r).put("client_id", r.user().optString("id")).put("keytype", keytype).put("keyid", keyid)
				.put("payflag", "0");
		s.add("order", o);
		return DyhServer.arr(new JSONObject().put("id", o.optString("id")).put("trade_no", o.optString("id")));
	}

	/** The request's total_fee, which must be a positive amount. */
	private static double fee(Req r) {
		if (!r.p("total_fee").matches("\\d+(\\.\\d+)?") || Double.parseDouble(r.p("total_fee")) <= 0)
			throw new Fail("支付金额不正确");
		return Double.parseDouble(r.p("total_fee"));
	}

	/** A signed trade the payment stand-ins refuse; the order stays unpaid. */
	private static Object sign(DyhServer s, Req r) throws JSONException {
		fee(r);
		JSONObject o = s.add("trade", DyhServer.rec(r).put("client_id", r.user().optString("id")).put("payflag", "0"));
		return DyhServer.arr(new JSONObject().put("alipaysign", "").put("tn", "").put("merchantId", "")
				.put("merchantOrderId", o.optString("id")).put("merchantOrderTime", o.optString("regdate")).put("sign", ""));
	}
}
