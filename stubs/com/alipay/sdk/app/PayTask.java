// Stand-in for the Alipay SDK's PayTask: takes no payment; every order is answered as not paid (cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	/** Blocks like the real call would, then answers the cancel status 6001. */
	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}
}
