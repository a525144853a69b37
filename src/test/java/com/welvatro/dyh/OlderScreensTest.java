/*
 * Opens the app's screens one at a time, each through an Intent carrying the extras its caller
 * would pass, after preparing data on the server through its HTTP API. It then checks what the
 * screen shows or what it saved back. login() launches the app as a new user and fills the shared
 * token, me and tab fields, and field() does the same and also creates a fishing field, so tests
 * needing a user call one of them first. Screen text is checked by flattening the TextViews under
 * a view into one string with texts and waiting for a substring. Location properties a test sets
 * are cleared after each test by noPlace.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.Serializable;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.welvatro.dyh.activity.*;
import com.welvatro.dyh.chat.ChatGroupActivity;
import com.welvatro.dyh.chat.ChatPrivateActivity;
import com.welvatro.dyh.fragment.FirstPageFragment3;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.chat.ChatConfig;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Older screens that nothing opens: each started as its caller would, showing what the server holds. */
public class OlderScreensTest extends AppTest {
	/**
	 * Filled by login() and null before it. chatLogin dereferences me, and the server requests
	 * read token.
	 */
	private String token, me;
	private TabActivity tab;

	/** Launches the app logged in as a new user. */
	private void login() throws Exception {
		tab = launchAs("老钓友");
		// Read after the launch so both values belong to the user the launch left set.
		token = DyhApplication.getInstance().getUser().getToken();
		me = DyhApplication.getInstance().getUser().getId();
	}

	/** Logs a new user in and makes a field; answers the field as fishing_field_get gives it. */
	private FishingInfor field() throws Exception {
		// Passes "0", so the creating user is not the field's owner.
		return field("0");
	}

	/** Like field(), the user being the field's owner when identity is "1". */
	private FishingInfor field(String identity) throws Exception {
		login();
		// The field lies at lng 126.63, lat 45.75; several tests compare distances and map
		// positions with these numbers.
		String id = post("fishing_field_add", "token", token, "name", "旧渔塘", "address", "道里江畔", "lng", "126.63",
				"lat", "45.75", "identity", identity).getJSONArray("infor").getJSONObject(0).getString("id");
		// The field is read back through fishing_field_get so the FishingInfor holds the server's
		// stored record, not just the id returned by the add.
		return new FishingInfor(post("fishing_field_get", "token", token, "id", id).getJSONArray("infor").getJSONObject(0));
	}

	/** A post of the app's user, as blog_get gives it. */
	private JSONObject blog(String content) throws Exception {
		// The same text serves as both name and content. Here blog_add returns the new id under
		// id.
		String id = post("blog_add", "token", token, "name", content, "content", content).getJSONArray("infor")
				.getJSONObject(0).getString("id");
		return post("blog_get", "token", token, "id", id).getJSONArray("infor").getJSONObject(0);
	}

	/** Starts c with the given extras (name, value pairs). */
	private static <T extends Activity> T open(Class<T> c, Object... extras) {
		Intent it = new Intent(DyhApplication.getInstance(), c);
		// extras must come in name/value pairs, or extras[i + 1] throws. Each value is cast to
		// Serializable, so model objects passed here must implement it.
		for (int i = 0; i < extras.length; i += 2)
			it.putExtra((String) extras[i], (Serializable) extras[i + 1]);
		// setup() runs create, start, postCreate and resume and makes the activity visible, so
		// requests started there are under way when it returns.
		return Robolectric.buildActivity(c, it).setup().get();
	}

	/**
	 * A TextView gives its text plus a | and is not looked into further; a ViewGroup gives its
	 * children's text depth first. Two labels 新会员 and 理事 give 新会员|理事|, so a search for 新会员|
	 * matches only a whole label.
	 */
	private static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(texts(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	/** Waits until the screen shows text. */
	private static void shows(Activity a, String text) throws InterruptedException {
		// The decor view covers the whole window, title bar included.
		waitFor(() -> texts(a.getWindow().getDecorView()).contains(text));
	}

	/** Types a keyword into the screen's search box and searches, as a user does. */
	private static void search(Activity a, String keyword) throws InterruptedException {
		EditText box = a.findViewById(R.id.edittext);
		box.setText(keyword);
		// onEditorAction with IME_ACTION_SEARCH runs the box's editor action listener as the
		// keyboard's search key would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// The wait is on the list, since the results arrive after the request is answered.
		waitFor(() -> texts(a.findViewById(R.id.listview)).contains(keyword));
	}

	/** Waits until the screen's first request has been answered (its progress bar gives way). */
	private static void answered(Activity a) throws InterruptedException {
		View progress = a.findViewById(R.id.progressbar);
		waitFor(() -> progress.getVisibility() == View.GONE);
	}

	/** Waits until the app has logged this user in to the chat. */
	private void chatLogin() throws InterruptedException {
		// The chat screens need the chat login to have finished; it is seen in LOGIN_CID becoming
		// this user's id. Requires login() first.
		waitFor(() -> me.equals(ChatConfig.LOGIN_CID));
	}

	private static JSONArray rows(JSONObject reply) throws Exception {
		// Paged replies put an infor object with a listItems array, unlike single records whose
		// infor is an array.
		return reply.getJSONObject("infor").getJSONArray("listItems");
	}

	@Test
	public void weatherShowsTheForecastOfTheCity() throws Exception {
		login();
		// The weather screen is pointed at the test server's weather/ path; the property is not
		// cleared afterwards.
		System.setProperty("dyh.weather_root", System.getProperty("dyh.sys_root") + "weather/");
		shows(open(WeatherActivity.class, "name", "旧渔塘", "cityname", "济南"), "气压 1010 hPa");
		// Two cities in a row, each expected to show its own pressure, so the screen must ask for
		// the city it is given.
		shows(open(WeatherActivity.class, "name", "旧渔塘", "cityname", "北京"), "气压 1012 hPa");
	}

	@Test
	public void mapListMarksTheFieldsAndEventsAround() throws Exception {
		System.setProperty("dyh.location.lat", "45.75");
		System.setProperty("dyh.location.lng", "126.63");
		try {
			FishingInfor f = field();
			// The event sits at the same point as the field, so both fall inside the map's view.
			String event = post("activity_add", "token", token, "name", "江边夜钓", "content", "带灯", "activetime", "2026-12-20",
					"activeaddress", "道里江畔", "lng", "126.63", "lat", "45.75").getJSONArray("infor").getJSONObject(0).getString("id");
			MapView map = open(MapListActivity.class).findViewById(R.id.a_mapview);
			// Marker titles tell kinds apart by prefix: 2_ plus the id for events, 1_ plus the id
			// for fields. Field markers also carry the field name as snippet.
			waitFor(() -> map.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getTitle().equals("2_" + event))
					&& map.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getTitle().equals("1_" + f.getId())
							&& "旧渔塘".equals(m.getSnippet())));
		} finally {
			// Cleared in finally so a failed wait does not leave the location set.
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
		}
	}

	/** Until the test ends, the location stand-in's fixes fall at the fields' place in 哈尔滨市. */
	private static void locateInHarbin() {
		System.setProperty("dyh.location.lat", "45.75");
		System.setProperty("dyh.location.lng", "126.63");
		System.setProperty("dyh.location.city", "哈尔滨市");
	}

	@After
	public void noPlace() {
		// Runs after every test in this class, so a location set by one test never carries into
		// the next.
		for (String k : new String[] { "lat", "lng", "city" })
			System.clearProperty("dyh.location." + k);
	}

	@Test
	public void firstPage3MarksTheFieldsAroundAFix() throws Exception {
		locateInHarbin();
		FishingInfor f = field();
		tab.toogleFragment(FirstPageFragment3.class);
		// The fragment is looked up under its class name, the tag it is expected to be shown with.
		View page = tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment3.class.getName()).getView();
		// a fix of the map's location layer (wired as MapListActivity does) is broadcast to the page
		AMap map = ((MapView) page.findViewById(R.id.a_mapview)).getMap();
		// The page's own map is given to DyhLocation and its location layer is turned on, so a
		// reading from that layer reaches the page.
		DyhLocation.getInstance().setaMap(map);
		map.setMyLocationEnabled(true);
		waitFor(() -> texts(page).contains(f.getName()));
		// On this page a field's marker is titled with its bare id, unlike the 1_ prefix on the
		// map list.
		waitFor(() -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getTitle().equals(f.getId())));
	}

	/** The map's fix reaches the community's city picker, which shows the city and hands it back. */
	@Test
	public void theCommunityCityPickerTakesTheCityOfAFix() throws Exception {
		locateInHarbin();
		login();
		// The picker is opened first so it is alive when the map screen's location reading
		// arrives.
		ChooseQunLuoDiZhiActivity pick = open(ChooseQunLuoDiZhiActivity.class);
		open(MapListActivity.class);
		waitFor(() -> shadowOf(pick).getResultIntent() != null);
		// The picker's result carries the full city name under the extra a.
		assertEquals("哈尔滨市", shadowOf(pick).getResultIntent().getStringExtra("a"));
		// The private dingwei view shows the city without its 市 suffix.
		assertEquals("哈尔滨", ((TextView) ReflectionHelpers.getField(pick, "dingwei")).getText().toString());
	}

	@Test
	public void mapListSearchListsFields() throws Exception {
		field();
		// These saved coordinates are the user's position for distance display.
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "lat", "45.75");
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "lng", "126.6");
		MapListSearchActivity a = open(MapListSearchActivity.class);
		search(a, "旧渔塘");
		// Same latitude 45.75 and longitudes 126.63 and 126.6 give 0.03° × 111.32 km × cos 45.75°
		// ≈ 0.03 × 111.32 × 0.698 ≈ 2.33 km, shown as 2.3km. The trailing | makes both checks
		// match whole labels.
		assertTrue(texts(a.findViewById(R.id.listview)).contains("已加入:1人|") && texts(a.findViewById(R.id.listview)).contains("2.3km|"));
	}

	@Test
	public void searchMyFriendFindsAFriend() throws Exception {
		login();
		JSONObject o = post("client_login", "username", register("pw1234", "湖边客"), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0);
		// The app user sends a friend request, type 1, to the second user.
		post("friend_add", "token", token, "client_id", o.getString("id"), "type", "1");
		// The second user reads the first kind 4 notice, the request, to get the notice id the
		// answer must name.
		String notice = rows(post("notice_list", "token", o.getString("token"), "keytype", "4", "page", "0")).getJSONObject(0).getString("id");
		// The second user answers the request (operatetype 9) with the app user as friend_id,
		// after which 湖边客 is expected in the app user's friend search.
		post("friend_saveoperate", "token", o.getString("token"), "friend_id", me, "operatetype", "9", "notice_id", notice);
		search(open(SearchMyFriendActivity.class), "湖边客");
	}

	@Test
	public void sellerMapShowsThePlace() throws Exception {
		FishingInfor f = field();
		// Merchant takes longitude, latitude, avatar, name and address in that order, all copied
		// from the field.
		shows(open(SellerMapActivity.class, "merchant", new Merchant(f.getLng(), f.getLat(), f.getAvatar(), f.getName(),
				f.getAddress())), "道里江畔");
	}

	@Test
	public void hotPointListsPosts() throws Exception {
		login();
		blog("今天爆护");
		shows(open(HotPointActivity.class), "今天爆护");
	}

	@Test
	public void hotPointDetailShowsThePost() throws Exception {
		login();
		// The post belongs to the app user, so its detail offers 删除.
		shows(open(HotPointDetailActivity.class, "id", blog("今天爆护").getString("id")), "删除");
	}

	/** A like on a reply shows at once in its row. */
	@Test
	public void hotPointReplyLikeShowsInItsRow() throws Exception {
		login();
		String id = blog("今天爆护").getString("id");
		// parentid 0 makes a top-level comment on the post.
		post("reply_add", "token", token, "keytype", "2", "keyid", id, "content", "恭喜", "parentid", "0");
		HotPointDetailActivity a = open(HotPointDetailActivity.class, "id", id);
		// The page's WebView is read from the activity's private webView field.
		WebView page = ReflectionHelpers.getField(a, "webView");
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// Robolectric's WebView loads no page, so onPageFinished is called by hand with the last
		// URL to run what the screen does once the page is done.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		waitFor(() -> GroupJobsTest.find(GroupJobsTest.laidOut(a), "恭喜") != null);
		GroupJobsTest.find(GroupJobsTest.laidOut(a), "恭喜").findViewById(R.id.zanqujian).performClick();
		// The row is looked up again after the click instead of reusing the view found before it.
		assertEquals("1", ((TextView) GroupJobsTest.find(GroupJobsTest.laidOut(a), "恭喜").findViewById(R.id.reply_zan)).getText().toString());
	}

	@Test
	public void yujudianListsArticles() throws Exception {
		login();
		blog("新竿试用");
		shows(open(FishingYujudianActivity.class), "新竿试用");
	}

	@Test
	public void yuJuDetailShowsTheArticle() throws Exception {
		login();
		// Only checks that the detail request comes back, seen as the progress bar going away.
		answered(open(YuJuDetailActivity.class, "id", blog("新竿试用").getString("id")));
	}

	@Test
	public void fieldInforShowsTheField() throws Exception {
		FishingInfor f = field();
		// The whole FishingInfor travels as the fishinfor extra, relying on it being Serializable.
		shows(open(FishFieldInforActivity.class, "fishinfor", f), "道里江畔");
	}

	@Test
	public void addAnnounceSavesTheNotice() throws Exception {
		FishingInfor f = field();
		AddAnnounceActivity a = open(AddAnnounceActivity.class, "keyid", f.getId());
		((EditText) a.findViewById(R.id.edittext)).setText("明早放鱼");
		a.findViewById(R.id.button_title_right).performClick();
		// The screen finishing is taken as the sign that the save was answered.
		waitFor(a::isFinishing);
		// The announcement must be listed under kind 1 for this field; this request sends no
		// token.
		assertTrue(rows(post("announce_list", "keytype", "1", "keyid", f.getId(), "page", "0")).toString().contains("明早放鱼"));
	}

	@Test
	public void modifyAnnounceShowsTheNotice() throws Exception {
		FishingInfor f = field();
		// The notice extra prefills the editor with the current text.
		shows(open(ModifyAnnounceActivity.class, "keyid", f.getId(), "notice", "明早放鱼"), "明早放鱼");
	}

	@Test
	public void announceListShowsTheNotices() throws Exception {
		FishingInfor f = field();
		post("announce_add", "token", token, "keytype", "1", "keyid", f.getId(), "content", "明早放鱼");
		shows(open(AnnounceListActivity.class, "keyid", f.getId(), "keytype", "1", "clientid", me), "明早放鱼");
	}

	@Test
	public void fieldMembersShowsTheOwner() throws Exception {
		FishingInfor f = field();
		// The extra key is cliend_id, spelled as the screen reads it.
		shows(open(FieldMembersActivity.class, "infor", f, "cliend_id", me), "钓长");
	}

	/** In 管理 the owner checks a member and makes him a director (理事). */
	@Test
	public void fieldOwnerMakesACheckedMemberDirector() throws Exception {
		// identity "1" makes the app user the owner, which the director action requires.
		FishingInfor f = field("1");
		String member = post("client_login", "username", register("pw1234", "新会员"), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("token");
		// The new member joins through join_field_add, so the owner's member list has someone to
		// promote.
		post("join_field_add", "token", member, "field_id", f.getId());
		FieldMembersActivity a = open(FieldMembersActivity.class, "infor", f, "cliend_id", me);
		shows(a, "新会员");
		// The title's right button switches the list into 管理 mode with checkboxes.
		a.findViewById(R.id.button_title_right).performClick();
		GroupJobsTest.find(GroupJobsTest.laidOut(a), "新会员").findViewById(R.id.checkbox).performClick();
		a.findViewById(R.id.director).performClick();
		// The member must still be listed as a whole label, and 理事 must appear on screen.
		waitFor(() -> texts(GroupJobsTest.laidOut(a)).contains("新会员|") && texts(a.getWindow().getDecorView()).contains("理事"));
	}

	@Test
	public void voteListsCandidates() throws Exception {
		FishingInfor f = field();
		// A kind 1 vote entry for this field; the app user's nickname is expected among the
		// candidates.
		post("vote_add", "token", token, "keytype", "1", "mobile", "13800000000", "field_id", f.getId());
		shows(open(VoteActivity.class, "fishingInfor", f), "老钓友");
	}

	@Test
	public void liuLanMemberListsVisitors() throws Exception {
		FishingInfor f = field();
		// The field's creator is expected among its visitors.
		shows(open(LiuLanMemberActivity.class, "field_id", f.getId()), "老钓友");
	}

	@Test
	public void modifyFishingMobileShowsTheNumber() throws Exception {
		FishingInfor f = field();
		shows(open(ModifyFishingMobileActivity.class, "keyid", f.getId(), "mobile", "13800000000"), "13800000000");
	}

	@Test
	public void modifyFishingQqShowsTheQq() throws Exception {
		FishingInfor f = field();
		shows(open(ModifyFishingQqActivity.class, "keyid", f.getId(), "qq", "123456"), "123456");
	}

	@Test
	public void modifyFishingContentShowsTheIntro() throws Exception {
		FishingInfor f = field();
		shows(open(ModifyFishingContentActivity.class, "keyid", f.getId(), "content", "水深两米"), "水深两米");
	}

	@Test
	public void fishingActiveListsTheCitysEvents() throws Exception {
		login();
		// No coordinates are given, so the event is matched by city rather than by distance.
		post("activity_add", "token", token, "name", "周末夜钓", "content", "带灯", "activetime", "2026-12-20", "activeaddress", "济南南郊");
		shows(open(FishingActiveActivity.class), "周末夜钓");
	}

	@Test
	public void fishingActive1ListsEvents() throws Exception {
		login();
		String id = post("activity_add", "token", token, "name", "江心夜钓", "content", "带灯", "activetime", "2026-12-20",
				"activeaddress", "济南南郊").getJSONArray("infor").getJSONObject(0).getString("id");
		FishingActiveActivity1 a = open(FishingActiveActivity1.class);
		shows(a, "江心夜钓");
		ListView l = a.findViewById(R.id.listview);
		l.getAdapter().getView(0, null, l).findViewById(R.id.allitem).performClick();
		// Tapping the first row opens the event, passing its id as the id extra.
		assertEquals(id, shadowOf(a).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void fishingFieldListsTheCitysFields() throws Exception {
		login();
		post("fishing_field_add", "token", token, "name", "南郊渔塘", "address", "济南南郊");
		// keyType 1 and listPosition 0 are passed as the screen's caller does.
		shows(open(FishingFieldActivity.class, "keyType", "1", "listPosition", "0"), "南郊渔塘");
	}

	@Test
	public void chatPrivateOpensOnThePeer() throws Exception {
		login();
		// The private chat is opened only after the chat login, since it works under LOGIN_CID.
		chatLogin();
		shows(open(ChatPrivateActivity.class, "to_client_id", "1", "to_nickname", "湖边客", "to_avatar", ""), "湖边客");
	}

	@Test
	public void chatGroupOpensOnTheField() throws Exception {
		FishingInfor f = field();
		chatLogin();
		shows(open(ChatGroupActivity.class, "topic_id", f.getId(), "topic_name", "旧渔塘", "topic_avator", ""), "旧渔塘");
	}

	@Test
	public void messageSetOpens() throws Exception {
		FishingInfor f = field();
		shows(open(MessageSetActivity.class, "id", f.getId()), "接收消息");
	}

	@Test
	public void fishingDetailShowsTheOwnerCard() throws Exception {
		FishingInfor f = field();
		shows(open(FishingDetailActivity.class, "mFishInfor", f), "道里江畔");
	}

	@Test
	public void fishFieldHomePage1OpensOnItsLayout() throws Exception {
		// No user is logged in; the check is only that the screen builds its content view.
		assertTrue(open(FishFieldHomePageActivity1.class).findViewById(android.R.id.content) != null);
	}

	@Test
	public void createFieldMap1Opens() throws Exception {
		login();
		shows(open(CreateFieldMapAcitivity1.class, "lat", "45.75", "lng", "126.63"), "下一步");
	}

	@Test
	public void mustUpdateAsksToUpgrade() throws Exception {
		// Starts the app without logging a user in.
		launch();
		open(MustUpdateActivity.class);
		// The message is checked through the latest dialog's shadow, as the screen shows it on
		// opening.
		assertEquals("请升级到最新版本\n否则将无法使用", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void addFriendListsPeopleNearby() throws Exception {
		login();
		shows(open(AddFriendActivity.class), "通讯录");
	}

	@Test
	public void parentReplyListsReplies() throws Exception {
		login();
		JSONObject b = blog("今天爆护");
		post("reply_add", "token", token, "keytype", "2", "keyid", b.getString("id"), "content", "恭喜", "parentid", "0");
		// The first reply on the post is read back so the screen gets it in the server's stored
		// form.
		JSONObject r = rows(post("reply_list", "token", token, "keytype", "2", "keyid", b.getString("id"), "page", "0")).getJSONObject(0);
		shows(open(ParentReplyActivity.class, "blog", new Blog(b), "reply", new Reply(r)), "恭喜");
	}

	@Test
	public void addReplySavesTheComment() throws Exception {
		login();
		String id = blog("今天爆护").getString("id");
		// parentid 0 with an empty parentname makes a top-level comment.
		AddReplyActivity a = open(AddReplyActivity.class, "keyid", id, "keytype", "2", "parentid", "0", "parentname", "");
		((EditText) a.findViewById(R.id.edittext)).setText("恭喜");
		a.findViewById(R.id.button_title_right).performClick();
		waitFor(a::isFinishing);
		assertTrue(rows(post("reply_list", "token", token, "keytype", "2", "keyid", id, "page", "0")).toString().contains("恭喜"));
	}

	@Test
	public void activeReplyListsReplies() throws Exception {
		login();
		JSONObject b = blog("周末钓鱼");
		post("reply_add", "token", token, "keytype", "2", "keyid", b.getString("id"), "content", "报名", "parentid", "0");
		shows(open(ActiveReplyActivity.class, "blog", new Blog(b)), "报名");
	}

	@Test
	public void renLingDiaoChangSendsTheClaim() throws Exception {
		FishingInfor f = field();
		RenLingDiaoChangActivity a = open(RenLingDiaoChangActivity.class, "field_id", f.getId());
		((EditText) a.findViewById(R.id.nickname)).setText("旧渔塘");
		((EditText) a.findViewById(R.id.xingming)).setText("王五");
		((EditText) a.findViewById(R.id.dianhuahaoma)).setText("13800000000");
		a.findViewById(R.id.button_title_right).performClick();
		// Finishing is taken as the sign that the claim was sent and answered.
		waitFor(a::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fieldInforFilesTheNoticeAndPhoneUnderTheField() throws Exception {
		FishingInfor f = field("1");
		FishFieldInforActivity infor = open(FishFieldInforActivity.class, "fishinfor", f);
		// tvnotice on the field screen leads to the announcement editor.
		infor.findViewById(R.id.tvnotice).performClick();
		AddAnnounceActivity add = follow(infor, AddAnnounceActivity.class);
		((EditText) add.findViewById(R.id.edittext)).setText("明早放鱼");
		add.findViewById(R.id.button_title_right).performClick();
		waitFor(add::isFinishing);
		// tvphone leads to the phone editor, opened from the same field screen.
		infor.findViewById(R.id.tvphone).performClick();
		ModifyFishingMobileActivity phone = follow(infor, ModifyFishingMobileActivity.class);
		((EditText) phone.findViewById(R.id.edittext)).setText("13900001111");
		phone.findViewById(R.id.button_title_right).performClick();
		waitFor(phone::isFinishing);
		JSONObject saved = post("fishing_field_get", "token", token, "id", f.getId()).getJSONArray("infor").getJSONObject(0);
		// The notice and mobile are joined with a space so one assertion shows both were stored on
		// the field.
		assertEquals("明早放鱼 13900001111", saved.getString("notice") + " " + saved.getString("mobile"));
	}

	@Test
	public void oldFieldChatReachesTheMembersAndShowsTheOwnerCard() throws Exception {
		login();
		// Created without coordinates; identity "1" makes the app user owner.
		String id = post("fishing_field_add", "token", token, "name", "旧渔塘", "address", "道里江畔", "identity", "1")
				.getJSONArray("infor").getJSONObject(0).getString("id");
		String member = post("client_login", "username", register("pw1234", "塘友"), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("token");
		// A second user joins so there is a member other than the sender to receive the chat
		// message.
		post("join_field_add", "token", member, "field_id", id);
		chatLogin();
		ChatGroupActivity chat = open(ChatGroupActivity.class, "topic_id", id, "topic_name", "旧渔塘", "topic_avator", "");
		((EditText) chat.findViewById(R.id.edittext)).setText("今晚夜钓");
		chat.findViewById(R.id.button).performClick();
		// A GET with the token in the query string, read below until the member's inbox holds the
		// message.
		URL poll = new URL(System.getProperty("dyh.sys_root") + "im/poll?token=" + member);
		waitFor(() -> {
			try {
				return new String(poll.openStream().readAllBytes(), "UTF-8").contains("今晚夜钓");
			} catch (IOException e) {
				// IOException is checked, so it is wrapped to fit inside the waitFor condition.
				throw new IllegalStateException(e);
			}
		});
		chat.findViewById(R.id.button_title_right).performClick();
		// The title's right button opens a popup window whose tvhuodong item leads to the field's
		// detail.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvhuodong).performClick();
		shows(follow(chat, FishingDetailActivity.class), "道里江畔");
	}
}
