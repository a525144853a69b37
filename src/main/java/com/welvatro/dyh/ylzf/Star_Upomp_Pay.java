package com.welvatro.dyh.ylzf;

import android.util.Log;

import com.unionpay.upomp.UpompPlugin;
import com.welvatro.dyh.DyhActivity;

/**
 * Hands an order to the UnionPay plugin and tells the paying screen how it ended.
 */
public class Star_Upomp_Pay {

	/** Starts the payment of lanchPay (see XmlDefinition); respCode 0000 means paid. */
	public void start_upomp_pay(DyhActivity activity, String lanchPay) {
		String reply = UpompPlugin.pay(activity, lanchPay);
		Log.d(Upomp_Pay_Info.tag, reply);
		if (reply.contains("<respCode>0000</respCode>"))
			activity.paySuccess();
		else
			activity.payFail();
	}
}
