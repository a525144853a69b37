package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.activity.TabActivity;

public class FieldJobsTest extends AppTest {
	private static String token() {
		return DyhApplication.getInstance_2().getUser_2().getToken();
	}

	private static String addField(String token, String name) throws Exception {
		return post("fishing_field_add", "token", token, "name", name, "address", "山东省济南市历下区", "lng", "117.0",
				"lat", "36.6", "lng_w", "116.99", "lng_e", "117.01", "lat_n", "36.61", "lat_s", "36.59")
				.getJSONArray("infor").getJSONObject(0).getString("id");
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private static FishFieldHomePageActivity openMyField(TabActivity tab) throws Exception {
		tab.findViewById(R.id.radiobutton5).performClick();
		waitFor(() -> tab.findViewById(R.id.ll_fishingfield) != null);
		tab.findViewById(R.id.ll_fishingfield).performClick();
		MyFishingFieldActivity mine = follow(tab, MyFishingFieldActivity.class);
		ListView list = mine.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		row(list, 0).performClick();
		return follow(mine, FishFieldHomePageActivity.class);
	}

	@Test
	public void fieldHomePage() throws Exception {
		TabActivity tab = launchAs("场主");
		String id = addField(token(), "月亮湾钓场");
		FishFieldHomePageActivity home = openMyField(tab);
		waitFor(() -> "月亮湾钓场".equals(text(home, R.id.diaochangmingzi)));
		System.out.println("ADDR " + text(home, R.id.diaochangdizhi) + " TEL " + text(home, R.id.dc_haoma) + " W " + text(home, R.id.weatherIn));
	}
}
