// Stand-in for the UnionPay mobile payment (UPOMP) plugin: takes no payment; every order is answered as not paid.
package com.unionpay.upomp;

import android.content.Context;

/** The payment plugin; the stand-in never pays. */
public final class UpompPlugin {

	/** Answers the plugin's reply XML for an order request: always "not paid". */
	public static String pay(Context context, String requestXml) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\">"
				+ "<respCode>9999</respCode><respDesc>未支付</respDesc></upomp>";
	}
}
