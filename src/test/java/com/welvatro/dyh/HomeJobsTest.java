package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;

public class HomeJobsTest extends AppTest {
	@Before
	public void weatherAtServer() {
		System.setProperty("dyh.weather_root", System.getProperty("dyh.sys_root") + "weather/");
	}

	@After
	public void noPlace() {
		for (String k : new String[] { "lat", "lng", "city" })
			System.clearProperty("dyh.location." + k);
	}

	private static void locateAt(String city, String lat, String lng) {
		System.setProperty("dyh.location.city", city);
		System.setProperty("dyh.location.lat", lat);
		System.setProperty("dyh.location.lng", lng);
	}

	private static FirstPageFragment home(TabActivity tab) {
		return (FirstPageFragment) tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName());
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fishingWeatherOfTheLocatedCity() throws Exception {
		locateAt("北京市", "39.9", "116.4");
		TabActivity tab = launchAs("天气");
		waitFor(() -> "北京".equals(xtom.frame.util.XtomSharedPreferencesUtil.get(tab, "cityname")));
		home(tab).getView().findViewById(R.id.weatherInfo).performClick();
		XiaoDiaoWeatherActivity w = follow(tab, XiaoDiaoWeatherActivity.class);
		waitFor(() -> !text(w, R.id.describe).isEmpty() && !text(w, R.id.fifthtemperature).isEmpty());
		assertEquals("天气好，适合垂钓。", text(w, R.id.describe));
		assertEquals("13/25℃ 晴", text(w, R.id.date));
		assertEquals("良", text(w, R.id.airquality));
		assertEquals("北风2级", text(w, R.id.windpower));
		assertEquals("14/26℃", text(w, R.id.fouthtemperature));
	}
}
