package com.welvatro.dyh.server;

import org.json.JSONObject;

/** Test-only: gives a user a paid trade, standing in for a payment that the billing stand-ins never complete. */
public final class PaidTrade {
	private PaidTrade() {
	}

	public static void give(DyhServer s, String token) throws Exception {
		s.add("trade", new JSONObject().put("client_id", s.userByToken(token).optString("id")).put("payflag", "1"));
	}
}
