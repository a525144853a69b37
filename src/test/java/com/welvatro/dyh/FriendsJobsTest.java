/*
 * Robolectric tests that drive the app's friend features through its screens, while server calls
 * arrange the other users and check the results afterwards. A typical test first creates users
 * with other, logs the app in with launchAs and, if needed, makes them friends with befriend. It
 * then clicks views, picks up each started activity with follow and polls with waitFor until a
 * list or dialog shows the expected text. The helpers shown, rows and row read list contents by
 * rendering every adapter row; dialogSays and confirm work on the latest alert dialog.
 * Contacts.rows is static state that the tests using the phone's contacts clear and refill before
 * openContacts registers the provider.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.AddFriendNewActivity;
import com.welvatro.dyh.activity.BlackListActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishingFriendActivity;
import com.welvatro.dyh.activity.FishingStarFriendActivity;
import com.welvatro.dyh.activity.NoticeAddFriendActivity;
import com.welvatro.dyh.activity.PersonalInfoActivity;
import com.welvatro.dyh.activity.SearchFirstPageResultActivity;
import com.welvatro.dyh.activity.SearchFistpagActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.ContactFragment;
import com.welvatro.dyh.activity.MyFishingFriendActivity;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.fragment.MyFishingFriendFragment;
import com.welvatro.dyh.fragment.MyFragment;

import org.robolectric.shadows.ShadowToast;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FriendsJobsTest extends AppTest {
	/** The phone's contacts as the contacts provider serves them: name, number pairs. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static, so rows added by one test stay for the next; every test that opens the contacts
		 * screen clears the list first. Each array must have as many entries as the caller's
		 * projection has columns, because MatrixCursor.addRow throws IllegalArgumentException on a
		 * length mismatch.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Selection, arguments and sort order are ignored: every stored row is returned under
			// whatever column names the caller asked for.
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] r : rows)
				c.addRow(r);
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// The writing operations are inert: nothing is stored, insert returns null and delete
			// and update report zero rows changed.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** A second user, logged in through the server: [username, id, token]. */
	private static String[] other(String nickname) throws Exception {
		// The same password is used at registration and at login, and the returned username goes
		// into the login call.
		String username = register("pw1234", nickname);
		JSONObject u = post("client_login", "username", username, "password", "pw1234").getJSONArray("infor").getJSONObject(0);
		// Tests use o[0] as the contact's phone number, o[1] as the client id sent to the server,
		// and o[2] as the token for acting as that user.
		return new String[] { username, u.getString("id"), u.getString("token") };
	}

	/**
	 * Any key other than "id" returns the token. Both come from the application's current user,
	 * and every call in this file comes after launchAs.
	 */
	private static String me(String key) {
		return "id".equals(key) ? DyhApplication.getInstance().getUser().getId()
				: DyhApplication.getInstance().getUser().getToken();
	}

	/** The other user asks, the app's user accepts through the server and deletes the notice. */
	private static void befriend(String[] o) throws Exception {
		post("friend_add", "token", o[2], "client_id", me("id"), "type", "1");
		// Only page 0 of the type-4 notices is read, so a matching request beyond the first page
		// would not be found.
		JSONArray n = list("notice_list", "token", me("token"), "keytype", "4", "page", "0");
		for (int i = 0; i < n.length(); i++)
			if (o[1].equals(n.getJSONObject(i).getString("keyid"))) {
				String id = n.getJSONObject(i).getString("id");
				// operatetype 9 on friend_saveoperate is the value these tests use to accept a
				// request, as the other tests' friend-list checks show.
				post("friend_saveoperate", "token", me("token"), "friend_id", o[1], "notice_id", id, "operatetype", "9");
				post("notice_saveoperate", "token", me("token"), "id", id, "keytype", "4", "keyid", o[1], "operatetype", "2");
			}
	}

	private static JSONArray list(String path, String... kv) throws Exception {
		JSONObject r = post(path, kv);
		Object infor = r.get("infor");
		// Some endpoints return the array directly as infor and others wrap it in an object under
		// listItems. Any other shape throws, either a ClassCastException or a JSONException.
		return infor instanceof JSONArray ? (JSONArray) infor : ((JSONObject) infor).getJSONArray("listItems");
	}

	private static boolean dialogSays(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns false, rather than throwing, until a dialog exists and is showing, so it can be
		// polled inside waitFor. A null message becomes the text "null" and never matches.
		return d != null && d.isShowing() && text.equals(String.valueOf(shadowOf(d).getMessage()));
	}

	private static void confirm() {
		// Throws NullPointerException if no alert dialog has been shown yet, so call it only right
		// after the click that opens one.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Texts shown by the rows of a list, each row's texts joined. */
	private static String shown(View v) {
		// The trailing space keeps neighbouring texts apart. For example, a nickname view and a
		// username view render as "河马 " followed by the username, which is what the contact test
		// checks. Buttons and edit texts count too, because they are TextViews.
		if (v instanceof TextView)
			return ((TextView) v).getText() + " ";
		StringBuilder b = new StringBuilder();
		// Traversal is depth-first in child order; views that are neither text nor groups add
		// nothing.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(shown(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	private static String rows(ListView l) {
		ListAdapter a = l.getAdapter();
		StringBuilder b = new StringBuilder();
		// A missing adapter yields an empty string instead of failing, so waitFor can poll before
		// the list is filled.
		for (int i = 0; a != null && i < a.getCount(); i++)
			b.append(shown(a.getView(i, null, l))).append('\n');
		return b.toString();
	}

	private static View row(ListView l, String text) {
		ListAdapter a = l.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// Each row is a freshly built view from getView with no view to recycle, not the one
			// laid out on screen. Clicks on it reach whatever listeners the adapter set on it.
			View v = a.getView(i, null, l);
			// The first row containing the text wins, so a short text such as "河马" also matches
			// longer ones that contain it.
			if (shown(v).contains(text))
				return v;
		}
		throw new AssertionError(text + " not in " + rows(l));
	}

	private static AddFriendNewActivity openContacts(TabActivity tab) throws Exception {
		// Registers the fake provider under the contacts authority every time, so contacts queries
		// made on the screen opened next read Contacts.rows.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		tab.findViewById(R.id.radiobutton4).performClick();
		// Fragments are looked up by a tag equal to their class name, the same way the other tests
		// find the tab fragments.
		ContactFragment contacts = (ContactFragment) tab.getSupportFragmentManager().findFragmentByTag(ContactFragment.class.getName());
		contacts.getView().findViewById(R.id.contactadd).performClick();
		return follow(tab, AddFriendNewActivity.class);
	}

	@Test
	public void addAndRemoveAFriendFromTheirPage() throws Exception {
		String[] o = other("小鱼");
		Contacts.rows.clear();
		Contacts.rows.add(new String[] { "鱼哥", o[0] });
		TabActivity tab = launchAs("阿强");
		AddFriendNewActivity add = openContacts(tab);
		ListView l = (ListView) add.findViewById(R.id.listview);
		// The contact's number is o's username, so the row shows o's nickname "小鱼" rather than the
		// contact name "鱼哥".
		waitFor(() -> rows(l).contains("小鱼"));
		row(l, "小鱼").findViewById(R.id.allitem).performClick();
		ClientInfoActivity page = follow(add, ClientInfoActivity.class);
		TextView haoyou = (TextView) page.findViewById(R.id.haoyou);
		// The page's relation label loads asynchronously; "加好友" means the two are not yet friends.
		waitFor(() -> "加好友".equals(haoyou.getText().toString()));
		page.findViewById(R.id.jiahaoyou).performClick();
		confirm();
		waitFor(() -> dialogSays("好友请求发送成功"));
		assertEquals("阿强请求添加您为好友", list("notice_list", "token", o[2], "keytype", "4", "page", "0").getJSONObject(0).getString("content"));

		// o accepts through the server instead of the UI, using the id of the notice just checked.
		post("friend_saveoperate", "token", o[2], "friend_id", me("id"), "operatetype", "9",
				"notice_id", list("notice_list", "token", o[2], "keytype", "4", "page", "0").getJSONObject(0).getString("id"));
		// The profile page is reopened from the same row so that it loads the new relation, "好友",
		// rather than keeping the old label.
		row(l, "小鱼").findViewById(R.id.allitem).performClick();
		page = follow(add, ClientInfoActivity.class);
		TextView haoyou2 = (TextView) page.findViewById(R.id.haoyou);
		waitFor(() -> "好友".equals(haoyou2.getText().toString()));
		page.findViewById(R.id.jiahaoyou).performClick();
		confirm();
		waitFor(() -> dialogSays("移除好友成功"));
		assertEquals("加好友", haoyou2.getText().toString());
		// keytype 5 is the friend list here, so o having no friends means the removal reached the
		// server.
		assertEquals(0, list("client_list", "token", o[2], "keytype", "5", "keyid", "0", "page", "0").length());
	}

	@Test
	public void blacklistedFriendIsListedAndReleased() throws Exception {
		String[] o = other("黑子");
		TabActivity tab = launchAs("老孙");
		befriend(o);
		// The blacklist entry is made through the server after befriend, so the blacklist screen
		// must load it from there.
		post("blacklist_add", "token", me("token"), "client_id", o[1]);
		tab.findViewById(R.id.radiobutton5).performClick();
		tab.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView()
				.findViewById(R.id.ll_personalinfo).performClick();
		ClientInfoActivity page = follow(tab, ClientInfoActivity.class);
		// The title's right button only appears once the user's own page has loaded, so clicking
		// earlier would do nothing.
		waitFor(() -> page.findViewById(R.id.button_title_right).getVisibility() == View.VISIBLE);
		page.findViewById(R.id.button_title_right).performClick();
		PersonalInfoActivity info = follow(page, PersonalInfoActivity.class);
		info.findViewById(R.id.ll_blacklist).performClick();
		BlackListActivity black = follow(info, BlackListActivity.class);
		ListView l = (ListView) black.findViewById(R.id.listview);
		waitFor(() -> rows(l).contains("黑子"));
		black.findViewById(R.id.button_title_right).performClick();
		row(l, "黑子").findViewById(R.id.remove).performClick();
		waitFor(() -> !rows(l).contains("黑子"));
		// keytype 13 lists the blacklist, which must be empty after the row's remove button is
		// clicked.
		assertEquals(0, list("client_list", "token", me("token"), "keytype", "13", "keyid", "0", "page", "0").length());
	}

	@Test
	public void aRequestToSomeoneWhoBlockedMeShowsTheirRefusal() throws Exception {
		String[] o = other("冷面");
		Contacts.rows.clear();
		Contacts.rows.add(new String[] { "冷面", o[0] });
		TabActivity tab = launchAs("老钱");
		// o blocks the app user before the request is sent, so the request should be turned down.
		post("blacklist_add", "token", o[2], "client_id", me("id"));
		AddFriendNewActivity add = openContacts(tab);
		ListView l = (ListView) add.findViewById(R.id.listview);
		waitFor(() -> rows(l).contains("冷面"));
		row(l, "冷面").findViewById(R.id.allitem).performClick();
		ClientInfoActivity page = follow(add, ClientInfoActivity.class);
		waitFor(() -> "加好友".equals(((TextView) page.findViewById(R.id.haoyou)).getText().toString()));
		page.findViewById(R.id.jiahaoyou).performClick();
		confirm();
		waitFor(() -> dialogSays("对方拒绝了你的请求"));
		// No notice reaches o, so the refusal happens before any request is stored.
		assertEquals(0, list("notice_list", "token", o[2], "keytype", "4", "page", "0").length());
	}

	@Test
	public void phoneContactsShowUsersAndInviteTheOthers() throws Exception {
		String[] o = other("河马");
		Contacts.rows.clear();
		Contacts.rows.add(new String[] { "河马兄", o[0] });
		// A number that belongs to no registered user, written with spaces, to check the invite
		// path.
		Contacts.rows.add(new String[] { "表舅", "139 0000 1111" });
		TabActivity tab = launchAs("老吴");
		AddFriendNewActivity add = openContacts(tab);
		ListView l = (ListView) add.findViewById(R.id.listview);
		waitFor(() -> rows(l).contains("表舅"));
		// Registered contacts are shown by nickname and username joined by shown's space, not by
		// the contact's own name.
		assertTrue(rows(l).contains("河马 " + o[0]));
		assertEquals(View.VISIBLE, row(l, "河马").findViewById(R.id.friend_add).getVisibility());
		row(l, "表舅").findViewById(R.id.invite).performClick();
		Intent sms = shadowOf(add).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		// The spaces in the stored number are gone: "139 0000 1111" becomes smsto:13900001111.
		assertEquals("smsto:13900001111", sms.getData().toString());
		row(l, "河马").findViewById(R.id.friend_add).performClick();
		confirm();
		waitFor(() -> dialogSays("请求发送成功，请耐心等待。"));
		// A fresh contacts screen reloads from the server, so the invite view of the
		// already-requested user now reads "已发送申请".
		AddFriendNewActivity again = openContacts(tab);
		ListView l2 = (ListView) again.findViewById(R.id.listview);
		waitFor(() -> rows(l2).contains("河马"));
		assertEquals("已发送申请", ((TextView) row(l2, "河马").findViewById(R.id.invite)).getText().toString());

		add.findViewById(R.id.button_search).performClick();
		Intent started = shadowOf(add).peekNextStartedActivityForResult().intent;
		SearchPhoneNumActivity search = follow(add, SearchPhoneNumActivity.class);
		((TextView) search.findViewById(R.id.keyword)).setText("表");
		search.findViewById(R.id.button_title_right).performClick();
		// Robolectric does not deliver activity results by itself, so the search screen's result
		// is passed back to the first contacts screen by hand. The keyword "表" leaves only 表舅 in
		// that list.
		shadowOf(add).receiveResult(started, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		waitFor(() -> !rows(l).contains("河马"));
		assertTrue(rows(l).contains("表舅"));
	}

	/** o asks a new user of the app to be friends; the user opens the request from the SYSTEM row of the chats tab. */
	private static ListView requestFrom(String[] o, String from, String nickname) throws Exception {
		// launchAs comes first so that me("id") names the new user when o sends the request.
		TabActivity tab = launchAs(nickname);
		post("friend_add", "token", o[2], "client_id", me("id"), "type", "1");
		tab.findViewById(R.id.radiobutton4).performClick();
		ListView chats = (ListView) tab.getSupportFragmentManager().findFragmentByTag(ContactFragment.class.getName())
				.getView().findViewById(R.id.listview);
		// The request shows up through the system notice row of the chats list, which opens the
		// request screen.
		waitFor(() -> rows(chats).contains("系统通知"));
		row(chats, "系统通知").performClick();
		ListView l = (ListView) follow(tab, NoticeAddFriendActivity.class).findViewById(R.id.listview);
		waitFor(() -> rows(l).contains(from + "请求添加您为好友"));
		return l;
	}

	@Test
	public void acceptingARequestMakesBothFriends() throws Exception {
		String[] o = other("小草");
		ListView l = requestFrom(o, "小草", "老张");
		row(l, "小草请求添加您为好友").findViewById(R.id.agree).performClick();
		waitFor(() -> rows(l).contains("已同意"));
		// After accepting, both sides' keytype 5 lists contain the other user, and o gets a notice
		// that mentions the acceptance.
		assertEquals("小草", list("client_list", "token", me("token"), "keytype", "5", "keyid", "0", "page", "0").getJSONObject(0).getString("nickname"));
		assertEquals("老张", list("client_list", "token", o[2], "keytype", "5", "keyid", "0", "page", "0").getJSONObject(0).getString("nickname"));
		assertTrue(list("notice_list", "token", o[2], "keytype", "4", "page", "0").getJSONObject(0).getString("content").contains("同意"));
	}

	@Test
	public void refusingARequestMakesNoFriends() throws Exception {
		String[] o = other("路人");
		launchAs("老林");
		post("friend_add", "token", o[2], "client_id", me("id"), "type", "1");
		// The request screen is built directly rather than reached through the tabs, which the
		// accept test already covers.
		NoticeAddFriendActivity notices = Robolectric.buildActivity(NoticeAddFriendActivity.class).setup().get();
		ListView l = (ListView) notices.findViewById(R.id.listview);
		waitFor(() -> rows(l).contains("路人请求添加您为好友"));
		row(l, "路人请求添加您为好友").findViewById(R.id.cancel).performClick();
		waitFor(() -> rows(l).contains("已拒绝"));
		// After a refusal, o's friend list on the server stays empty.
		assertEquals(0, list("client_list", "token", o[2], "keytype", "5", "keyid", "0", "page", "0").length());
	}

	private static MyFishingFriendFragment friendsTab(TabActivity tab) {
		tab.findViewById(R.id.radiobutton3).performClick();
		return (MyFishingFriendFragment) tab.getSupportFragmentManager().findFragmentByTag(MyFishingFriendFragment.class.getName());
	}

	@Test
	public void myFriendsOpenChatProfileAndTakeARemark() throws Exception {
		String[] o = other("大鲤");
		TabActivity tab = launchAs("老李");
		befriend(o);
		MyFishingFriendFragment friends = friendsTab(tab);
		ListView l = (ListView) friends.getView().findViewById(R.id.expandableListView);
		waitFor(() -> rows(l).contains("大鲤"));
		row(l, "大鲤").findViewById(R.id.allitem).performClick();
		// Clicking the row body starts an activity carrying the friend's id as to_client_id; the
		// avatar opens the profile instead.
		assertEquals(o[1], shadowOf(tab).getNextStartedActivity().getStringExtra("to_client_id"));
		row(l, "大鲤").findViewById(R.id.avatar).performClick();
		ClientInfoActivity page = follow(tab, ClientInfoActivity.class);
		waitFor(() -> "好友".equals(((TextView) page.findViewById(R.id.haoyou)).getText().toString()));

		row(l, "大鲤").findViewById(R.id.beizhu).performClick();
		ChangeNameActivity remark = follow(tab, ChangeNameActivity.class);
		remark.findViewById(R.id.wancheng).performClick();
		// An empty remark is rejected locally with a toast, before anything is sent.
		assertEquals("尚未输入，请输入！", ShadowToast.getTextOfLatestToast());
		((TextView) remark.findViewById(R.id.changeName)).setText("鲤鱼王");
		remark.findViewById(R.id.wancheng).performClick();
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		XtomRefreshLoadmoreLayout layout = (XtomRefreshLoadmoreLayout) friends.getView().findViewById(R.id.refreshLoadmoreLayout);
		// The refresh listener is called directly instead of through a pull gesture, so the list
		// reloads and shows the remark.
		layout.getOnStartListener().onStartRefresh(layout);
		waitFor(() -> rows(l).contains("鲤鱼王"));

		friends.getView().findViewById(R.id.button_title_left).performClick();
		ListView mail = (ListView) tab.getSupportFragmentManager().findFragmentByTag(MailListFragment.class.getName()).getView()
				.findViewById(R.id.listview);
		waitFor(() -> mail.getAdapter() != null);
		// Row 0 of the mail list holds the header views, including the entry to the full friend
		// list.
		mail.getAdapter().getView(0, null, mail).findViewById(R.id.top_diaoyou).performClick();
		MyFishingFriendActivity all = follow(tab, MyFishingFriendActivity.class);
		ListView l2 = (ListView) all.findViewById(R.id.expandableListView);
		waitFor(() -> rows(l2).contains("鲤鱼王"));

		// o ends the friendship on the server, so the next remark change must fail. The remark row
		// is found in the old list, which still shows "鲤鱼王".
		post("friend_remove", "token", o[2], "client_id", me("id"));
		row(l, "鲤鱼王").findViewById(R.id.beizhu).performClick();
		ChangeNameActivity refused = follow(tab, ChangeNameActivity.class);
		((TextView) refused.findViewById(R.id.changeName)).setText("大鲤");
		refused.findViewById(R.id.wancheng).performClick();
		waitFor(() -> "修改失败!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nearbyAnglersNearestFirstAndStars() throws Exception {
		String[] near = other("近邻"), far = other("远客");
		// Each user reports a position through this call. Near sits at 30.61 and far at 31.6, both
		// at the same longitude.
		post("get_all_list", "token", near[2], "keytype", "4", "lat", "30.61", "lng", "104.06", "keyword", "", "page", "0");
		post("get_all_list", "token", far[2], "keytype", "4", "lat", "31.6", "lng", "104.06", "keyword", "", "page", "0");
		// The test's own position is 30.6. Near is 0.01 degree of latitude away, about 0.01 × 111
		// km ≈ 1.1 km, the distance the assertion expects. Far is a whole degree away, about 111
		// km. The properties are cleared in finally so they do not reach other tests.
		System.setProperty("dyh.location.lat", "30.6");
		System.setProperty("dyh.location.lng", "104.06");
		try {
			TabActivity tab = launchAs("老赵");
			befriend(far);
			ListView l = (ListView) friendsTab(tab).getView().findViewById(R.id.expandableListView);
			waitFor(() -> rows(l).contains("远客"));
			l.getAdapter().getView(0, null, l).findViewById(R.id.top_fujindiaoyou).performClick();
			FishingFriendActivity nearby = follow(tab, FishingFriendActivity.class);
			ListView n = (ListView) nearby.findViewById(R.id.listview);
			waitFor(() -> rows(n).contains("远客"));
			String shown = rows(n);
			assertTrue(shown, shown.indexOf("近邻") < shown.indexOf("远客") && shown.contains("1.1km"));
			nearby.findViewById(R.id.allstars).performClick();
			FishingStarFriendActivity stars = follow(nearby, FishingStarFriendActivity.class);
			ListView s = (ListView) stars.findViewById(R.id.listview);
			// The stars list must include both the nearby stranger and the app user.
			waitFor(() -> rows(s).contains("近邻") && rows(s).contains("老赵"));
		} finally {
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
		}
	}

	@Test
	public void searchMyContactsFindsFriendsAndCommunities() throws Exception {
		String[] o = other("钓鱼佬"), stranger = other("钓鱼翁");
		TabActivity tab = launchAs("老周");
		befriend(o);
		// The group name contains the search word, so a search for "钓鱼" can find the group as well
		// as the friend.
		post("group_create", "token", me("token"), "name", "钓鱼佬俱乐部", "ids", "");
		MyFishingFriendFragment friends = friendsTab(tab);
		ListView l = (ListView) friends.getView().findViewById(R.id.expandableListView);
		waitFor(() -> rows(l).contains("钓鱼佬"));
		l.getAdapter().getView(0, null, l).findViewById(R.id.top_sousuo).performClick();
		TongxlSearchActivity search = follow(tab, TongxlSearchActivity.class);
		EditText word = (EditText) search.findViewById(R.id.edittext);
		word.setText("钓鱼");
		word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView found = (ListView) search.findViewById(R.id.listview);
		waitFor(() -> rows(found).contains("钓鱼佬俱乐部"));
		// "钓鱼佬 " with shown's trailing space matches the friend's own text and not "钓鱼佬俱乐部". The
		// non-friend must not appear, either by username or by nickname.
		assertTrue(rows(found).contains("钓鱼佬 ") && !rows(found).contains(stranger[0]) && !rows(found).contains("钓鱼翁"));
		// Picks the first row whose text contains "岁"; the assertion below expects that to be o's
		// row.
		row(found, "岁").findViewById(R.id.allitem).performClick();
		assertEquals(o[1], shadowOf(search).getNextStartedActivity().getStringExtra("to_client_id"));

		friends.getView().findViewById(R.id.button_title_right).performClick();
		SearchFistpagActivity first = follow(tab, SearchFistpagActivity.class);
		EditText word2 = (EditText) first.findViewById(R.id.edittext);
		word2.setText("钓鱼");
		word2.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		SearchFirstPageResultActivity result = follow(first, SearchFirstPageResultActivity.class);
		ListView r = (ListView) result.findViewById(R.id.listview);
		waitFor(() -> rows(r).contains("钓鱼佬"));
		// The search started from the title button lists the friend but neither the group nor the
		// non-friend.
		assertTrue(rows(r), !rows(r).contains("俱乐部") && !rows(r).contains("钓鱼翁"));
		row(r, "钓鱼佬").findViewById(R.id.allitem).performClick();
		assertEquals(o[1], shadowOf(result).getNextStartedActivity().getStringExtra("to_client_id"));
	}

	@Test
	public void friendListLoadsItsNextPage() throws Exception {
		TabActivity tab = launchAs("老郑");
		for (int i = 0; i < 21; i++) {
			String[] o = other("A钓友" + i);
			// The app user sends each request and each new user accepts through the server, giving
			// 21 friends.
			post("friend_add", "token", me("token"), "client_id", o[1], "type", "1");
			post("friend_saveoperate", "token", o[2], "friend_id", me("id"), "operatetype", "9",
					"notice_id", list("notice_list", "token", o[2], "keytype", "4", "page", "0").getJSONObject(0).getString("id"));
		}
		MyFishingFriendFragment friends = friendsTab(tab);
		ListView l = (ListView) friends.getView().findViewById(R.id.expandableListView);
		// Counts occurrences by splitting: text with "A钓友0" and "A钓友1" splits into three pieces,
		// so the count is 3 - 1 = 2. Twenty means the first load stopped one short of all 21.
		waitFor(() -> rows(l).split("A钓友").length - 1 == 20);
		XtomRefreshLoadmoreLayout layout = (XtomRefreshLoadmoreLayout) friends.getView().findViewById(R.id.refreshLoadmoreLayout);
		// Calling the load-more listener directly must fetch the 21st friend.
		layout.getOnStartListener().onStartLoadmore(layout);
		waitFor(() -> rows(l).split("A钓友").length - 1 == 21);
	}

	@Test
	public void longPressDeletesARequestNoticeOnTheServer() throws Exception {
		ListView l = requestFrom(other("过客"), "过客", "老孙");
		row(l, "过客请求添加您为好友").findViewById(R.id.allitem).performLongClick();
		confirm();
		waitFor(() -> !rows(l).contains("过客请求添加您为好友"));
		// The long press and confirmation must remove the notice on the server too, not just from
		// the screen.
		assertEquals(0, list("notice_list", "token", me("token"), "keytype", "4", "page", "0").length());
	}
}
