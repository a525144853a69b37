package com.welvatro.dyh.ylzf;

import com.welvatro.dyh.model.MylzhfInfo;

/**
 * Builds the request XML handed to the UnionPay plugin.
 */
public class XmlDefinition {

	/**
	 * The plugin request of the given type (3 = start a payment, the only one the app sends) for an
	 * order the server has signed, with the amount to pay.
	 */
	public static String ReturnXml(MylzhfInfo infor, int type, String amount) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\" type=\"" + type + "\">"
				+ "<merchantId>" + infor.getMerchantId() + "</merchantId>"
				+ "<merchantOrderId>" + infor.getMerchantOrderId() + "</merchantOrderId>"
				+ "<merchantOrderTime>" + infor.getMerchantOrderTime() + "</merchantOrderTime>"
				+ "<merchantOrderAmt>" + amount + "</merchantOrderAmt>"
				+ "<sign>" + infor.getSign() + "</sign></upomp>";
	}
}
