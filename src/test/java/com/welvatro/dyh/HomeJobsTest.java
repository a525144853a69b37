/*
 * Runs scenarios for the home tab: nearby and hot fields, banners, the top angler, weather, city
 * choice, search history, rankings and communities. Fixtures are made through server calls, then
 * the app is launched and on-screen text is checked, gathered by texts and rows. The weather root
 * and an optional location are set as system properties before or inside a test, and the location
 * is cleared after each one. Because of that, a test that calls no locateAt runs with no location
 * set.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HomeJobsTest extends AppTest {
	@Before
	public void weatherAtServer() {
		// The weather root is the server's root with "weather/" added, so weather requests go to
		// the same test server.
		System.setProperty("dyh.weather_root", System.getProperty("dyh.sys_root") + "weather/");
	}

	@After
	public void noPlace() {
		// Clears all three keys so the next test starts with no location.
		for (String k : new String[] { "lat", "lng", "city" })
			System.clearProperty("dyh.location." + k);
	}

	private static void locateAt(String city, String lat, String lng) {
		System.setProperty("dyh.location.city", city);
		System.setProperty("dyh.location.lat", lat);
		System.setProperty("dyh.location.lng", lng);
	}

	private static String token(String nickname) throws Exception {
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("token");
	}

	private static String field(String token, String name, String address, String lat, String lng) throws Exception {
		// Returns the new field's "field_id", which reports and banners refer to.
		return post("fishing_field_add", "token", token, "name", name, "address", address, "lat", lat, "lng", lng)
				.getJSONArray("infor").getJSONObject(0).getString("field_id");
	}

	private static void report(String token, String field, String address, String species, String num) throws Exception {
		// Each report records a species and a count at a field; these feed the top angler, the
		// rankings and the "firstfishnum" text.
		post("blog_add", "token", token, "content", "收获", "address", address, "field_id", field, "species", species, "num", num);
	}

	private static View home(TabActivity tab) {
		return tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName()).getView();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The texts of every shown TextView under v, one line each. */
	private static String texts(View v) {
		// An invisible TextView adds nothing, and an invisible ViewGroup skips its whole subtree.
		// Order is depth first, one line per text.
		if (v instanceof TextView)
			return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText() + "\n" : "";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** The texts of the list's rows. */
	private static String rows(ListView list) {
		// Each row is built fresh with a null convertView, so rows that are not on screen are
		// included too. A null adapter gives "", and "|" ends each row.
		Adapter a = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; a != null && i < a.getCount(); i++)
			b.append(texts(a.getView(i, null, list))).append("|");
		return b.toString();
	}

	@Test
	public void homeShowsNearbyAndHotFieldsBannersAndTodaysTopAngler() throws Exception {
		// The nearby list is measured from this point.
		locateAt("承德市", "40.97", "117.93");
		String t = token("钓场主");
		// near is 0.01 degrees off in both latitude and longitude: about 1.11 km north and 0.84 km
		// east at this latitude, so the shown distance is "1.4km".
		String far = field(t, "远湖", "承德市滦平", "41.47", "118.33"), near = field(t, "近塘", "承德市双桥", "40.98", "117.94");
		// A field in another city must not show in the local lists.
		field(t, "外地湖", "上海市", "31.2", "121.4");
		// Fetches far once before launch; the order checked below puts far ahead of near.
		post("fishing_field_get", "token", t, "id", far);
		report(t, near, "承德市双桥", "鲫鱼", "12");
		post("banner_add", "class", "2", "keyid", far, "name", "远湖开钓", "avatar", "", "cityname", "承德");
		launchAs("首页");
		TabActivity tab = launch();
		ListView list = (ListView) home(tab).findViewById(R.id.listview);
		// Waits for both the nearby row and the top angler, which come from separate loads.
		waitFor(() -> rows(list).contains("近塘") && "钓场主".equals(((TextView) home(tab).findViewById(R.id.firstname)).getText().toString()));
		String shown = rows(list);
		// far must come before near and appear again after it, so the field is listed in two
		// sections.
		assertTrue(shown, shown.indexOf("远湖") < shown.indexOf("近塘") && shown.indexOf("近塘") < shown.lastIndexOf("远湖"));
		assertTrue(shown, shown.contains("1.4km") && !shown.contains("外地湖"));
		// The top angler's catch is the one report: 12 of the species given.
		assertEquals("鲫鱼12条", ((TextView) home(tab).findViewById(R.id.firstfishnum)).getText().toString());

		// The banner's first child is its ViewPager; instantiating page 0 gives the view for the
		// one banner.
		ViewPager banner = (ViewPager) ((ViewGroup) home(tab).findViewById(R.id.convenientBanner)).getChildAt(0);
		((View) banner.getAdapter().instantiateItem(banner, 0)).performClick();
		Intent opened = shadowOf(tab).getNextStartedActivity();
		assertEquals(FishFieldHomePageActivity.class.getName(), opened.getComponent().getClassName());
		// The banner's keyid becomes the "field_id" extra of the opened field page.
		assertEquals(far, opened.getStringExtra("field_id"));

		// Unwraps the header adapter so that index 0 is the first data row and not the header.
		Adapter rowsAdapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		rowsAdapter.getView(0, null, list).findViewById(R.id.gengduo).performClick();
		HotFieldActivity hot = follow(tab, HotFieldActivity.class);
		ListView hotList = (ListView) hot.findViewById(R.id.listview);
		waitFor(() -> rows(hotList).contains("近塘"));
		assertTrue(rows(hotList), rows(hotList).indexOf("远湖") < rows(hotList).indexOf("近塘"));

		post("fishing_field_get", "token", t, "id", near);
		refresh(tab);
		// After near is fetched too, the refreshed list is expected to hold 4 data rows.
		waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
		Adapter refreshed = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(View.VISIBLE, refreshed.getView(2, null, list).findViewById(R.id.bottom2).getVisibility());
	}

	private static void refresh(TabActivity tab) {
		XtomRefreshLoadmoreLayout layout = (XtomRefreshLoadmoreLayout) home(tab).findViewById(R.id.refreshLoadmoreLayout);
		// Calls the refresh listener directly rather than simulating a drag.
		layout.getOnStartListener().onStartRefresh(layout);
	}

	@Test
	public void chooseACityFromTheHotCitiesAndTheHomeShowsItsFields() throws Exception {
		field(token("沪"), "淀山湖", "上海市青浦", "31.1", "120.9");
		TabActivity tab = launchAs("选城");
		home(tab).findViewById(R.id.firstweather).performClick();
		ChooseCityNameActivity choose = follow(tab, ChooseCityNameActivity.class);
		// Waits until the ninth hot-city slot has text, a sign the list has loaded.
		waitFor(() -> !text(choose, R.id.re9).isEmpty());
		// Clicks whichever of the nine slots shows that city.
		java.util.stream.IntStream.of(R.id.re1, R.id.re2, R.id.re3, R.id.re4, R.id.re5, R.id.re6, R.id.re7, R.id.re8, R.id.re9)
				.filter(id -> "上海".equals(text(choose, id))).forEach(id -> choose.findViewById(id).performClick());
		assertEquals(123, shadowOf(choose).getResultCode());
		// Robolectric does not return the result by itself, so code 123 and its data are handed to
		// the tab.
		shadowOf(tab).receiveResult(choose.getIntent(), 123, shadowOf(choose).getResultIntent());
		ListView list = (ListView) home(tab).findViewById(R.id.listview);
		waitFor(() -> rows(list).contains("淀山湖") && "20~27℃".equals(((TextView) home(tab).findViewById(R.id.newWeatherTem)).getText().toString()));
		assertEquals("上海", ((TextView) home(tab).findViewById(R.id.firstweather)).getText().toString());
	}

	@Test
	public void fishingWeatherOfTheLocatedCity() throws Exception {
		locateAt("北京市", "39.9", "116.4");
		TabActivity tab = launchAs("天气");
		// The located city is stored under "cityname" without its trailing character, as asserted.
		waitFor(() -> "北京".equals(XtomSharedPreferencesUtil.get(tab, "cityname")));
		home(tab).findViewById(R.id.weatherInfo).performClick();
		XiaoDiaoWeatherActivity w = follow(tab, XiaoDiaoWeatherActivity.class);
		waitFor(() -> !text(w, R.id.describe).isEmpty() && !text(w, R.id.fifthtemperature).isEmpty());
		assertEquals("天气好，适合垂钓。", text(w, R.id.describe));
		assertEquals("13/25℃ 晴", text(w, R.id.date));
		assertEquals("良", text(w, R.id.airquality));
		assertEquals("北风2级", text(w, R.id.windpower));
		assertEquals("14/26℃", text(w, R.id.fouthtemperature));
	}

	@Test
	public void searchFindsFieldsAnglersAndCommunitiesAndKeepsHistory() throws Exception {
		String t = token("澄湖老张");
		field(t, "澄湖钓场", "苏州市", "31.2", "120.8");
		post("group_create", "token", t, "name", "澄湖会", "city", "苏州", "ids", "");
		TabActivity tab = launchAs("搜索");
		home(tab).findViewById(R.id.button_title_right).performClick();
		FirstPageSearchActivity search = follow(tab, FirstPageSearchActivity.class);
		((TextView) search.findViewById(R.id.edittext)).setText("澄湖");
		((TextView) search.findViewById(R.id.edittext)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		ListView list = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> rows(list).contains("澄湖钓场"));
		String shown = rows(list);
		assertTrue(shown, shown.contains("澄湖老张") && shown.contains("澄湖会"));
		// A new search screen is built to show that the history was saved and not only held on
		// screen.
		FirstPageSearchActivity again = Robolectric.buildActivity(FirstPageSearchActivity.class).setup().get();
		waitFor(() -> !text(again, R.id.resou01).isEmpty());
		assertTrue(java.util.stream.IntStream.of(R.id.resou01, R.id.resou02, R.id.resou03, R.id.resou04, R.id.resou05, R.id.resou06)
				.anyMatch(id -> "澄湖".equals(text(again, id))));
		// The most recent search heads the history.
		assertTrue(texts(again.findViewById(R.id.container)).startsWith("澄湖"));
		again.findViewById(R.id.qingkong).performClick();
		// A further new screen shows an empty history, so the clearing was saved.
		assertEquals("", texts(Robolectric.buildActivity(FirstPageSearchActivity.class).setup().get().findViewById(R.id.container)));
	}

	@Test
	public void rankingsByDayWeekAndMonth() throws Exception {
		String a = token("大鱼王"), b = token("小鱼");
		String f = field(a, "南湖", "淄博市", "36.8", "118.0");
		report(a, f, "淄博市张店", "鲤鱼", "9");
		report(b, f, "淄博市张店", "草鱼", "3");
		report(token("外地"), field(b, "淀山湖", "上海市", "31.1", "120.9"), "上海市青浦", "鲈鱼", "20");
		// Presetting the city makes the rankings local, so the report from the other city is left
		// out.
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "cityname", "淄博");
		TabActivity tab = launchAs("看榜");
		waitFor(() -> "大鱼王".equals(((TextView) home(tab).findViewById(R.id.firstname)).getText().toString()));
		home(tab).findViewById(R.id.jinridiaowang).performClick();
		DiQuPaiHangJianActivity board = follow(tab, DiQuPaiHangJianActivity.class);
		waitFor(() -> "大鱼王".equals(text(board, R.id.fname)));
		assertEquals("小鱼", text(board, R.id.sname));
		assertEquals("鲤鱼9条", text(board, R.id.ffishnum));
		assertEquals("大鱼王", text(board, R.id.dname1));
		// The month label is the current month's number followed by "月".
		assertEquals(java.time.LocalDate.now().getMonthValue() + "月", text(board, R.id.mdate1));
		board.findViewById(R.id.weeklayout).performClick();
		DiaoWangBangActivity weeks = follow(board, DiaoWangBangActivity.class);
		waitFor(() -> rows((ListView) weeks.findViewById(R.id.listview)).contains("大鱼王"));
		// Weeks are labelled with the ISO week of the year.
		assertTrue(rows((ListView) weeks.findViewById(R.id.listview)).contains("第" + java.time.LocalDate.now().get(java.time.temporal.WeekFields.ISO.weekOfWeekBasedYear()) + "周"));
		board.findViewById(R.id.diqupaihangxiang).performClick();
		DiQuPaiHangXiangActivity city = follow(board, DiQuPaiHangXiangActivity.class);
		ListView list = (ListView) city.findViewById(R.id.listview);
		waitFor(() -> rows(list).contains("小鱼"));
		// The reporter from the other city must be missing, and the bigger catch ranks first.
		assertTrue(rows(list), rows(list).indexOf("大鱼王") < rows(list).indexOf("小鱼") && !rows(list).contains("外地"));
	}

	@Test
	public void communitiesLocalNationalAndMine() throws Exception {
		post("group_create", "token", token("群主"), "name", "全国路亚群", "city", "广州", "ids", "");
		launchAs("逛群");
		// This group is made by the logged-in user, so it appears under "mine" while the national
		// one does not.
		post("group_create", "token", DyhApplication.getInstance().getUser().getToken(), "name", "济南钓友群", "city", "济南", "ids", "");
		TabActivity tab = launch();
		// Waits until the control is enabled before clicking it.
		waitFor(() -> home(tab).findViewById(R.id.you).isEnabled());
		home(tab).findViewById(R.id.you).performClick();
		ListView list = (ListView) home(tab).findViewById(R.id.listview);
		waitFor(() -> rows(list).contains("全国路亚群"));
		Adapter before = list.getAdapter();
		refresh(tab);
		// A refresh replaces the list's adapter, so a new adapter object shows that the reload
		// finished.
		waitFor(() -> list.getAdapter() != before);
		assertFalse(home(tab).findViewById(R.id.you).isEnabled());
		GroupJobsTest.laidOut(tab);
		((AbsListView.OnScrollListener) ReflectionHelpers.getField(list, "mOnScrollListener")).onScrollStateChanged(list,
				AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Lets pending requests finish and runs the main looper so that any toast has been posted
		// before it is checked.
		finishRequests();
		ShadowLooper.idleMainLooper();
		assertFalse("scrolling to the end of the groups asked for more fields", ShadowToast.showedToast("已经到最后啦"));
		Adapter groups = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first group row heads the local section.
		assertEquals("本地热门", ((TextView) groups.getView(0, null, list).findViewById(R.id.jieshao)).getText().toString());
		assertTrue(rows(list), texts(groups.getView(0, null, list)).contains("济南钓友群"));
		groups.getView(0, null, list).findViewById(R.id.top).performClick();
		assertTrue(rows((ListView) follow(tab, LocalGroupActivity.class).findViewById(R.id.listview)).contains("济南钓友群"));
		// The last row opens the user's own groups.
		groups.getView(groups.getCount() - 1, null, list).findViewById(R.id.top).performClick();
		MyQunLuoActivity mine = follow(tab, MyQunLuoActivity.class);
		waitFor(() -> rows((ListView) mine.findViewById(R.id.listview)).contains("济南钓友群"));
		assertTrue(!rows((ListView) mine.findViewById(R.id.listview)).contains("全国路亚群"));
		// Started directly with keytype "2" to check the list it loads and its title.
		QunZuListActivity groups2 = Robolectric.buildActivity(QunZuListActivity.class,
				new Intent(tab, QunZuListActivity.class).putExtra("keytype", "2")).setup().get();
		waitFor(() -> rows((ListView) groups2.findViewById(R.id.listview)).contains("济南钓友群"));
		assertEquals("群落", text(groups2, R.id.text_title));
		assertTrue(!rows((ListView) groups2.findViewById(R.id.listview)).contains("全国路亚群"));
	}

	@Test
	public void cityFoundByNameInTheBuiltInList() throws Exception {
		TabActivity tab = launchAs("搜城");
		home(tab).findViewById(R.id.firstweather).performClick();
		ChooseCityNameActivity choose = follow(tab, ChooseCityNameActivity.class);
		choose.findViewById(R.id.top_sousuo).performClick();
		ChooseCityResultActivity find = follow(choose, ChooseCityResultActivity.class);
		((TextView) find.findViewById(R.id.text_title)).setText("河池");
		find.findViewById(R.id.sou).performClick();
		// Each city search returns exactly one match.
		assertEquals(1, ((ListView) find.findViewById(R.id.listView1)).getAdapter().getCount());
		((TextView) find.findViewById(R.id.text_title)).setText("青岛");
		find.findViewById(R.id.sou).performClick();
		ListView list = (ListView) find.findViewById(R.id.listView1);
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		assertEquals("青岛", XtomSharedPreferencesUtil.get(find, "cityname"));
		// Picking the city saves it and finishes with result code 123456 and the name in extra
		// "a".
		assertEquals(123456, shadowOf(find).getResultCode());
		assertEquals("青岛", shadowOf(find).getResultIntent().getStringExtra("a"));
	}

	@Test
	public void anUnknownCityShowsNoWeather() throws Exception {
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "cityname", "拉萨");
		XiaoDiaoWeatherActivity w = Robolectric.buildActivity(XiaoDiaoWeatherActivity.class).setup().get();
		// Confirms first that the weather service answers 404 for this location.
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("dyh.weather_root")
				+ "v3/weather/now.json?location=%E6%8B%89%E8%90%A8").openConnection();
		assertEquals(404, c.getResponseCode());
		// About 30 rounds of idling with 10 ms sleeps give background replies time to reach the
		// screen.
		for (int i = 0; i < 30; i++) {
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		// Every weather field stays empty when the service has no data for the city.
		assertEquals("", text(w, R.id.humidity) + text(w, R.id.airquality) + text(w, R.id.describe) + text(w, R.id.firsttemperature));
	}

	@Test
	public void anEmptySearchIsRefusedAndHistoryRowsCanBeDeleted() throws Exception {
		launchAs("空搜");
		FirstPageSearchActivity search = Robolectric.buildActivity(FirstPageSearchActivity.class).setup().get();
		((TextView) search.findViewById(R.id.edittext)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		// An empty query is refused with an alert, and the history panel stays visible.
		assertEquals("请输入关键词", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.remenlishi).getVisibility());
		for (String key : new String[] { "鲫鱼", "路亚" }) {
			((TextView) search.findViewById(R.id.edittext)).setText(key);
			((TextView) search.findViewById(R.id.edittext)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		}
		// The newest entry comes first, and each row shows its delete button's text.
		assertEquals("路亚\n删除\n鲫鱼\n删除\n", texts(search.findViewById(R.id.container)));
		((ViewGroup) search.findViewById(R.id.container)).getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals("鲫鱼\n删除\n", texts(search.findViewById(R.id.container)));
	}
}
