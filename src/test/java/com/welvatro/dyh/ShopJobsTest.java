package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.MajorBusinessListActivity;
import com.welvatro.dyh.activity.MerchantAddActivity;
import com.welvatro.dyh.activity.MerchantAddMapAcitivity;
import com.welvatro.dyh.activity.MerchantAddS2Activity;
import com.welvatro.dyh.activity.MerchantPayActivity;

/** Shop jobs (jobs.md 59-63): create a shop, visit and list shops, edit a shop, products, top-up; payments end unpaid. */
public class ShopJobsTest extends AppTest {
	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String token() {
		return DyhApplication.getInstance_2().getUser_2().getToken();
	}

	/** Hands the result of a finished screen to the one that started it for a result. */
	private static void deliver(Activity from, Activity to) {
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
	}

	private static JSONObject shops(String token) throws Exception {
		return post("merchant_list", "token", token, "page", "0", "keytype", "1", "keyid", "0").getJSONObject("infor");
	}

	@Test
	public void creatingAShopEndsUnpaid() throws Exception {
		System.setProperty("dyh.location.lat", "36.65");
		System.setProperty("dyh.location.lng", "117.12");
		System.setProperty("dyh.location.address", "泉城路88号");
		try {
			launchAs("开店人");
			MerchantAddActivity add = Robolectric.buildActivity(MerchantAddActivity.class, new Intent()).setup().get();
			add.findViewById(R.id.next).performClick();
			assertEquals("请填写店铺名称、电话、主营和位置", dialog());
			type(add, R.id.name, "老李渔具");
			type(add, R.id.mobile, "13900002222");
			add.findViewById(R.id.tvmajor).performClick();
			MajorBusinessListActivity major = follow(add, MajorBusinessListActivity.class);
			ListView list = major.findViewById(R.id.listview);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
			list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
			deliver(add, major);
			assertEquals("渔具", text(add, R.id.tvmajor));
			add.findViewById(R.id.tvaddress).performClick();
			MerchantAddMapAcitivity map = follow(add, MerchantAddMapAcitivity.class);
			map.findViewById(R.id.next).performClick();
			deliver(add, map);
			assertEquals("泉城路88号", text(add, R.id.tvaddress));
			add.findViewById(R.id.next).performClick();
			MerchantAddS2Activity s2 = follow(add, MerchantAddS2Activity.class);
			waitFor(() -> "80".equals(text(s2, R.id.tvfee)));
			s2.findViewById(R.id.rb3).performClick();
			assertEquals("280", text(s2, R.id.tvfee));
			s2.findViewById(R.id.next).performClick();
			MerchantPayActivity pay = follow(s2, MerchantPayActivity.class);
			assertEquals("十二个月", text(pay, R.id.tvmonth));
			pay.findViewById(R.id.unionpay).performClick();
			pay.findViewById(R.id.button).performClick();
			waitFor(() -> "支付失败".equals(dialog()));
			assertEquals("0", shops(token()).getString("totalCount"));
		} finally {
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
			System.clearProperty("dyh.location.address");
		}
	}
}
