/*
 * Runs community scenarios from end to end: users, friendships, groups and posts are made straight
 * through server calls, then the app is started under Robolectric as one of those users. Each test
 * clicks through the screens and checks the result on screen and by asking the server as another
 * user. Rows are found by their visible text after a forced layout pass, and state on the server
 * is polled with waitFor. Every test adds a nanoTime suffix to its group name, which makes a clash
 * with groups left by earlier runs on the same server unlikely.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.app.Instrumentation;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.ChooseQunLuoFriendActivity;
import com.welvatro.dyh.activity.MyFishingFriendQunZuActivity;
import com.welvatro.dyh.activity.QunLuoHomePageActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.fragment.MyFishingFriendFragment;

import xtom.frame.util.XtomSharedPreferencesUtil;

public class GroupJobsTest extends AppTest {
	/** A user registered and logged in through the server's HTTP API: its client record with token. */
	static JSONObject user(String nickname) throws Exception {
		// The fixed password "pw1234" is used again by launchAs, so the two must stay in step.
		String username = register("pw1234", nickname);
		// The first entry of "infor" is the client record; tests later read its "token", "id" and
		// "username".
		return post("client_login", "username", username, "password", "pw1234").getJSONArray("infor").getJSONObject(0);
	}

	static String group(JSONObject owner, String name, String... more) throws Exception {
		// The first 6 slots hold the three fixed pairs token, name and city, and the extra
		// key/value pairs follow them. For example, more = {"checkflag","1"} gives a kv of length
		// 8.
		String[] kv = new String[6 + more.length];
		System.arraycopy(new String[] { "token", owner.getString("token"), "name", name, "city", "青岛市" }, 0, kv, 0, 6);
		System.arraycopy(more, 0, kv, 6, more.length);
		// Returns only the new group's id, which the tests pass to groupAs and seen.
		return post("group_create", kv).getJSONArray("infor").getJSONObject(0).getString("id");
	}

	/** Launches the app logged in as a user made by user(). */
	static TabActivity launchAs(JSONObject u) throws Exception {
		// The saved credentials must match those from user(), or launch() would not log in as u.
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "username", u.getString("username"));
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "password", "pw1234");
		return launch();
	}

	/** Opens the community named name from the recommendation header of the home tab. */
	static QunLuoHomePageActivity openFromHome(TabActivity tab, String name) throws Exception {
		// A one-element array lets the polling lambda hand the found row back, since a lambda
		// cannot assign a local variable.
		View[] row = new View[1];
		// Lays out again on every poll, because the row only appears once the recommendation data
		// has arrived and a layout has made it.
		waitFor(() -> (row[0] = find(laidOut(tab), name)) != null);
		// find returns the label's parent, so alltui is looked up inside that row.
		row[0].findViewById(R.id.alltui).performClick();
		QunLuoHomePageActivity page = follow(tab, QunLuoHomePageActivity.class);
		// The title matching name shows that the page has loaded this group and not some other
		// one.
		waitFor(() -> name.equals(text(page, R.id.qunluomingzi)));
		return page;
	}

	/** The activity's views after a layout pass, so lists have made their rows. */
	static View laidOut(android.app.Activity a) {
		View d = a.getWindow().getDecorView();
		// An exact 480 by 4000 size gives lists room to make many rows in one pass; rows past the
		// height would not be created.
		d.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 480, 4000);
		return d;
	}

	/**
	 * Walks the tree depth first and returns the parent of the first TextView whose whole text
	 * equals text, or null if none matches. Callers use that parent to reach sibling views of the
	 * row.
	 */
	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return (View) v.getParent();
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null)
					return f;
			}
		return null;
	}

	static String text(android.app.Activity a, int id) {
		// The id must name a TextView in a; any other view throws ClassCastException.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void communityHomePageShowsItsPosts() throws Exception {
		JSONObject owner = user("群主甲");
		// The suffix is nanoTime mod 10000, so it ranges from 0 to 9999.
		String name = "黄海钓友" + System.nanoTime() % 10000;
		String gid = group(owner, name, "content", "海钓交流");
		post("blog_add", "token", owner.getString("token"), "group_id", gid, "content", "今天爆护", "tags", "", "tag", "");
		// The viewer is a fresh user who is not a member, so the join button must show.
		TabActivity tab = launchAs("游客乙");
		QunLuoHomePageActivity page = openFromHome(tab, name);
		assertEquals("海钓交流", text(page, R.id.qunluoxinxi));
		waitFor(() -> find(laidOut(page), "今天爆护") != null);
		assertEquals(View.VISIBLE, page.findViewById(R.id.jiaru).getVisibility());
	}

	static JSONObject groupAs(JSONObject u, String gid) throws Exception {
		// The returned record depends on the viewer: joinflag, adminflag and joincount are read as
		// u sees them.
		return post("fishing_group_get", "token", u.getString("token"), "id", gid).getJSONArray("infor").getJSONObject(0);
	}

	/** A key of the group as the user's home page reads it (adminflag "-1" = not a member). */
	static String seen(JSONObject u, String gid, String key) {
		// Rethrows as unchecked so that polling lambdas can call it without declaring checked
		// exceptions.
		try {
			return groupAs(u, gid).getString(key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Pulls the screen's list down far enough to refresh it. */
	static void pullToRefresh(android.app.Activity a) {
		// Lays the view out first so that it has a size and the touch points land inside it.
		View v = laidOut(a).findViewById(R.id.refreshLoadmoreLayout);
		long t = android.os.SystemClock.uptimeMillis();
		// Presses at y=10, drags to y=500 and lifts there, a 490-pixel downward pull. Each event
		// uses t as both its down time and its event time.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 500 }, { MotionEvent.ACTION_UP, 500 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
	}

	static JSONObject me() throws Exception {
		// Holds only "token", which is all that groupAs, seen and befriend read from their first
		// argument.
		return new JSONObject().put("token", DyhApplication.getInstance().getUser().getToken());
	}

	@Test
	public void joinDirectlyOrByApplication() throws Exception {
		JSONObject owner = user("群主丙");
		String open = "开放群" + System.nanoTime() % 10000, closed = "审核群" + System.nanoTime() % 10000;
		// checkflag "1" makes the second group require approval, while the first accepts members
		// directly.
		String openId = group(owner, open), closedId = group(owner, closed, "checkflag", "1");
		TabActivity tab = launchAs("钓友丁");
		QunLuoHomePageActivity page = openFromHome(tab, open);
		page.findViewById(R.id.jiaru).performClick();
		JSONObject me = me();
		waitFor(() -> "1".equals(seen(me, openId, "joinflag")));
		assertEquals(View.GONE, page.findViewById(R.id.jiaru).getVisibility());
		// joincount "2" counts the owner plus the user who just joined.
		assertEquals("2", groupAs(owner, openId).getString("joincount"));

		page = openFromHome(tab, closed);
		page.findViewById(R.id.jiaru).performClick();
		// On a group that needs approval, the join button opens the application panel instead of
		// joining.
		assertEquals(View.VISIBLE, page.findViewById(R.id.all).getVisibility());
		((TextView) page.findViewById(R.id.edit)).setText("我是本地钓友");
		page.findViewById(R.id.yes).performClick();
		waitFor(() -> "申请已发送!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// joincount stays "1" because an application alone does not make the user a member.
		assertEquals("1", groupAs(owner, closedId).getString("joincount"));
		String notice = post("notice_list", "token", owner.getString("token"), "keytype", "5", "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0).getString("content");
		assertTrue(notice, notice.contains("钓友丁") && notice.contains("我是本地钓友"));
	}

	static void befriend(JSONObject a, JSONObject b) throws Exception {
		// a sends the request and b accepts it. This relies on the request being the first keytype
		// "4" notice in b's list.
		post("friend_add", "token", a.getString("token"), "client_id", b.getString("id"));
		JSONObject n = post("notice_list", "token", b.getString("token"), "keytype", "4", "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0);
		// operatetype "9" answers the request, using the notice's id and its sender's id.
		post("friend_saveoperate", "token", b.getString("token"), "friend_id", n.getString("from_id"), "notice_id", n.getString("id"),
				"operatetype", "9");
	}

	@Test
	public void createCommunityWithFriendsAndCity() throws Exception {
		TabActivity tab = launchAs("创建者戊");
		JSONObject friend = user("好友己");
		befriend(me(), friend);
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity add = follow(tab, CreatActivity.class);
		add.findViewById(R.id.imageView3).performClick();
		ChooseQunLuoFriendActivity create = follow(add, ChooseQunLuoFriendActivity.class);
		ListView friends = create.findViewById(R.id.listview);
		waitFor(() -> friends.getCount() == 1);
		// Checks the only friend so that they are invited into the new group.
		friends.setItemChecked(0, true);
		create.findViewById(R.id.button_title_right).performClick();
		// Submitting with no name and no city must be refused with this alert.
		assertEquals("请填写群落名称并选择城市", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		String name = "新群" + System.nanoTime() % 10000;
		((TextView) create.findViewById(R.id.name)).setText(name);
		create.findViewById(R.id.tvcity).performClick();
		ChooseQunLuoDiZhiActivity city = follow(create, ChooseQunLuoDiZhiActivity.class);
		ExpandableListView provinces = city.findViewById(R.id.expendlistview);
		waitFor(() -> provinces.getExpandableListAdapter() != null);
		// Chooses an entry in the city list; the assertion below confirms which city it set.
		provinces.expandGroup(1);
		provinces.performItemClick(provinces, 3, 0);
		// Robolectric does not return results between activities by itself, so the city screen's
		// result is handed to create here.
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, shadowOf(city).getResultCode(),
				shadowOf(city).getResultIntent());
		assertEquals("北京", text(create, R.id.tvcity));
		create.findViewById(R.id.button_title_right).performClick();
		waitFor(create::isFinishing);

		// A pause followed by a resume sends the tab through onResume again before the list is
		// checked.
		new Instrumentation().callActivityOnPause(tab);
		new Instrumentation().callActivityOnResume(tab);
		tab.findViewById(R.id.you).performClick();
		waitFor(() -> find(laidOut(tab), name) != null);
		JSONObject g = post("group_list", "token", friend.getString("token"), "keytype", "2", "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0);
		assertEquals(name, g.getString("name"));
		assertEquals("北京", g.getString("city"));
		// joincount "2" counts the creator and the invited friend; the query runs as the friend,
		// whose keytype "2" list shows the group.
		assertEquals("2", g.getString("joincount"));
	}

	@Test
	public void profileMembersInviteRenameRemoveAndPromote() throws Exception {
		JSONObject owner = user("群主庚"), member = user("成员辛"), friend = user("好友壬");
		befriend(owner, member);
		befriend(owner, friend);
		String name = "资料群" + System.nanoTime() % 10000;
		// The member is put in at creation through "ids", so the profile counts 2 members.
		String gid = group(owner, name, "ids", member.getString("id"));
		TabActivity tab = launchAs(owner);
		QunLuoHomePageActivity page = openFromHome(tab, name);
		page.findViewById(R.id.shoucangdiaochang).performClick();
		QunZiLiaoActivity profile = follow(page, QunZiLiaoActivity.class);
		waitFor(() -> "成员 2 人".equals(text(profile, R.id.joincount)));

		profile.findViewById(R.id.members).performClick();
		QunChengYuanListActivity members = follow(profile, QunChengYuanListActivity.class);
		waitFor(() -> find(laidOut(members), "成员辛") != null);
		assertEquals("群主", ((TextView) find(laidOut(members), "群主庚").findViewById(R.id.chenghao)).getText().toString());
		// A long press on the member's row opens a popup menu; the latest popup is that menu.
		find(laidOut(members), "成员辛").performLongClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.shezhiguanliyuan).performClick();
		// adminflag "1" on the server shows the promotion took effect before the list is
		// refreshed.
		waitFor(() -> "1".equals(seen(member, gid, "adminflag")));
		// The member list does not update itself, so a pull refresh is needed before the new title
		// shows.
		pullToRefresh(members);
		waitFor(() -> "管理员".equals(((TextView) find(laidOut(members), "成员辛").findViewById(R.id.chenghao)).getText().toString()));
		find(laidOut(members), "成员辛").performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tichu).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// adminflag "-1" means the member was removed, as the comment on seen explains.
		waitFor(() -> "-1".equals(seen(member, gid, "adminflag")));
		pullToRefresh(members);
		waitFor(() -> find(laidOut(members), "成员辛") == null);

		profile.findViewById(R.id.invite).performClick();
		MyFishingFriendQunZuActivity invite = follow(profile, MyFishingFriendQunZuActivity.class);
		waitFor(() -> find(laidOut(invite), "好友壬") != null);
		TextView button = find(laidOut(invite), "好友壬").findViewById(R.id.beizhu);
		// A friend who is not yet a member gets an invite button.
		assertEquals("邀请", button.getText().toString());
		button.performClick();
		// The invite makes the friend a member at once, with no application step.
		waitFor(() -> "1".equals(seen(friend, gid, "joinflag")));

		profile.findViewById(R.id.rename).performClick();
		ChangeQunZuNameActivity rename = follow(profile, ChangeQunZuNameActivity.class);
		((TextView) rename.findViewById(R.id.changeName)).setText("改名群");
		rename.findViewById(R.id.wancheng).performClick();
		// The new name is read as the invited friend, who can now see the group.
		waitFor(() -> "改名群".equals(seen(friend, gid, "name")));
	}

	@Test
	public void searchMembersAndLeave() throws Exception {
		JSONObject owner = user("群主癸"), me = user("路人子");
		String name = "搜索群" + System.nanoTime() % 10000;
		String gid = group(owner, name);
		// keytype "8" with an empty client_id puts this user in the group, as the count of 2
		// members below confirms.
		post("group_operate", "token", me.getString("token"), "keytype", "8", "client_id", "", "group_id", gid);
		TabActivity tab = launchAs(me);
		QunLuoHomePageActivity page = openFromHome(tab, name);
		page.findViewById(R.id.shoucangdiaochang).performClick();
		QunZiLiaoActivity profile = follow(page, QunZiLiaoActivity.class);
		waitFor(() -> "成员 2 人".equals(text(profile, R.id.joincount)));
		// A plain member sees no invite button, and the exit button reads as leaving the group.
		assertEquals(View.GONE, profile.findViewById(R.id.invite).getVisibility());
		assertEquals("退出群落", text(profile, R.id.exit));

		profile.findViewById(R.id.members).performClick();
		QunChengYuanListActivity members = follow(profile, QunChengYuanListActivity.class);
		members.findViewById(R.id.button_title_right).performClick();
		SearchQunZuChengYuanActivity search = follow(members, SearchQunZuChengYuanActivity.class);
		TextView box = search.findViewById(R.id.edittext);
		box.setText("癸");
		// Fires the keyboard's search action, as pressing search on the keyboard would.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor(() -> find(laidOut(search), "群主癸") != null);
		// The query matches only the owner's nickname, so the member's row must be absent.
		assertEquals(null, find(laidOut(search), "路人子"));

		profile.findViewById(R.id.exit).performClick();
		waitFor(profile::isFinishing);
		// Leaving finishes the profile with result code 136.
		assertEquals(136, shadowOf(profile).getResultCode());
		assertEquals("1", groupAs(owner, gid).getString("joincount"));
		// Once the user has left, an attempt to remove the owner is refused. me() is still the
		// logged-in user here.
		assertEquals("没有权限", post("group_operate", "token", me().getString("token"), "keytype", "2", "client_id",
				owner.getString("id"), "group_id", gid).getString("msg"));
	}

	@Test
	public void myGroupsRowOpensTheGroupChat() throws Exception {
		JSONObject owner = user("群主丑");
		String name = "我的群" + System.nanoTime() % 10000;
		String gid = group(owner, name);
		TabActivity tab = launchAs(owner);
		tab.findViewById(R.id.radiobutton3).performClick();
		// The radio button shows the fragment whose title button then opens the contacts list.
		tab.getSupportFragmentManager().findFragmentByTag(MyFishingFriendFragment.class.getName()).getView()
				.findViewById(R.id.button_title_left).performClick();
		ListView mail = tab.getSupportFragmentManager().findFragmentByTag(MailListFragment.class.getName()).getView()
				.findViewById(R.id.listview);
		waitFor(() -> mail.getAdapter() != null);
		// Builds the first row straight from the adapter, since that row carries the group-list
		// entry.
		mail.getAdapter().getView(0, null, mail).findViewById(R.id.top_qunzu).performClick();
		QunZuListActivity groups = follow(tab, QunZuListActivity.class);
		View[] row = new View[1];
		waitFor(() -> (row[0] = find(laidOut(groups), name)) != null);
		row[0].performClick();
		// The chat is opened for the group, with the group id passed as "to_client_id".
		assertEquals(gid, follow(groups, RongCloudGroupChat.class).getIntent().getStringExtra("to_client_id"));
	}

	@Test
	public void theApplicationPanelOpensOnlyFromJoin() throws Exception {
		String name = "审核群" + System.nanoTime() % 10000;
		group(user("群主戊"), name, "checkflag", "1");
		QunLuoHomePageActivity page = openFromHome(launchAs("钓友己"), name);
		// isShown also checks ancestors, so the application button stays hidden until join is
		// tapped.
		assertTrue(page.findViewById(R.id.jiaru).isShown());
		assertFalse(page.findViewById(R.id.yes).isShown());
		assertFalse(page.findViewById(R.id.laypublic).isShown());
		page.findViewById(R.id.jiaru).performClick();
		assertTrue(page.findViewById(R.id.yes).isShown());
	}
}
