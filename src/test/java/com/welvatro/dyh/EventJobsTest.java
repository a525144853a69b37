/*
 * Drives the app's event screens under Robolectric against the base class's server, checking both
 * what the screens show and what the server stores through its HTTP API. Each test makes users and
 * events first, through helpers shared with GroupJobsTest or through addEvent. It then logs in
 * with launchAs, opens ActiveDetailActivity directly with an id extra, and polls the main looper
 * with waitFor until replies arrive. Alert messages are read through dialog(), and a child
 * screen's result is handed back with deliver once that child has set it.
 */
package com.welvatro.dyh;

import static com.welvatro.dyh.GroupJobsTest.befriend;
import static com.welvatro.dyh.GroupJobsTest.find;
import static com.welvatro.dyh.GroupJobsTest.laidOut;
import static com.welvatro.dyh.GroupJobsTest.me;
import static com.welvatro.dyh.GroupJobsTest.text;
import static com.welvatro.dyh.GroupJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ActiveModifyActivity;
import com.welvatro.dyh.activity.ActivityAddActivity;
import com.welvatro.dyh.activity.ActivityCreateActivity;
import com.welvatro.dyh.activity.InviteFriendsActivity;
import com.welvatro.dyh.activity.ReportActivity;
import com.welvatro.dyh.activity.RongChatAddMapAcitivity;

public class EventJobsTest extends AppTest {
	/**
	 * Returns "" when no alert exists yet, so waitFor conditions that compare against a message
	 * stay false instead of throwing. Otherwise it returns the latest alert's message, which is
	 * still an earlier step's alert if the last click raised none.
	 */
	static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** Hands the finished screen's result to the one that started it for a result. */
	static void deliver(Activity from, Activity to) {
		// Consumes the pending start-for-result intent of from, so it is called once per child
		// started for a result, and only after the child has called setResult and its result code
		// and data are set.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
	}

	/**
	 * Reads the event as viewer sees it through activity_get and returns the first element of the
	 * reply's infor array.
	 */
	static JSONObject event(JSONObject viewer, String id) throws Exception {
		return post("activity_get", "token", viewer.getString("token"), "id", id).getJSONArray("infor").getJSONObject(0);
	}

	/** Opens an event's page as the rows that list it do. */
	static ActiveDetailActivity open(String id) {
		// Builds and fully sets up the detail screen with only the id extra; no launcher runs, so
		// the screen acts for whichever user was logged in before.
		return Robolectric.buildActivity(ActiveDetailActivity.class,
				new Intent(DyhApplication.getInstance(), ActiveDetailActivity.class).putExtra("id", id)).setup().get();
	}

	@Test
	public void createAndEditAnEvent() throws Exception {
		// The base class clears these properties before each test, so this location holds only
		// here.
		System.setProperty("dyh.location.lat", "36.07");
		System.setProperty("dyh.location.lng", "120.38");
		JSONObject owner = user("发起人"), friend = user("受邀人");
		befriend(owner, friend);
		GroupJobsTest.launchAs(owner);
		ActivityCreateActivity create = Robolectric.buildActivity(ActivityCreateActivity.class,
				new Intent(DyhApplication.getInstance(), ActivityCreateActivity.class).putExtra("type", "1")).setup().get();
		// Saving an empty form fails on the title check first; once a title is set, the next save
		// fails on the time check, which shows the order of the checks.
		create.findViewById(R.id.button_title_right).performClick();
		assertEquals("活动标题不能为空", dialog());
		((TextView) create.findViewById(R.id.edit_title)).setText("周末夜钓");
		create.findViewById(R.id.button_title_right).performClick();
		assertEquals("请选择活动时间", dialog());
		create.findViewById(R.id.ll_acttime).performClick();
		// Pressing the picker's positive button without changing it accepts its default time,
		// which is enough to pass the time check.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((TextView) create.findViewById(R.id.edit_content)).setText("带好头灯");
		create.findViewById(R.id.ll_actaddress).performClick();
		RongChatAddMapAcitivity map = follow(create, RongChatAddMapAcitivity.class);
		View mapView = laidOut(map).findViewById(R.id.substricbe_mapview);
		// A held press: DOWN, then the main looper advanced one second, then UP with an event time
		// 1000 ms later. This picks the point under (40, 40), and the address shown is checked
		// against the stored one below.
		long t = SystemClock.uptimeMillis();
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 40, 40, 0));
		ShadowLooper.idleMainLooper();
		map.findViewById(R.id.next).performClick();
		// The next button finishes the map screen with its result, and deliver feeds that result
		// back to the create screen.
		deliver(create, map);
		create.findViewById(R.id.ll_invite).performClick();
		InviteFriendsActivity invite = follow(create, InviteFriendsActivity.class);
		// befriend made exactly one friend, so the list is ready when it holds one row.
		waitFor(() -> ((ListView) invite.findViewById(R.id.listview)).getCount() == 1);
		// Select all, then confirm, so the invite carries the friend's id, which is checked below
		// against invite_client.
		invite.findViewById(R.id.layoutallselect).performClick();
		invite.findViewById(R.id.button_title_right).performClick();
		deliver(create, invite);
		create.findViewById(R.id.button_title_right).performClick();
		// Publishing runs in the background; the success alert marks the end of the request.
		waitFor(() -> "活动发布成功".equals(dialog()));

		// The new event's id is taken from the first item that the list call returns for keytype
		// 4, page 0.
		String id = post("activity_blog_list", "token", me().getString("token"), "keytype", "4", "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0).getString("id");
		// Read as the invited friend, to check what the server stored rather than what the screen
		// kept.
		JSONObject seen = event(friend, id);
		assertEquals("周末夜钓", seen.getString("name"));
		assertEquals(friend.getString("id"), seen.getString("invite_client"));
		assertEquals(text(create, R.id.actaddress), seen.getString("activeaddress"));
		assertTrue(seen.getString("activeaddress").length() > 0);

		ActiveDetailActivity detail = open(id);
		waitFor(() -> find(laidOut(detail), "周末夜钓") != null);
		// The owner's title menu opens an alert whose ll_modify row starts the edit screen.
		detail.findViewById(R.id.title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_modify).performClick();
		ActiveModifyActivity modify = follow(detail, ActiveModifyActivity.class);
		modify.findViewById(R.id.ll_actaddress).performClick();
		ActivityAddActivity place = follow(modify, ActivityAddActivity.class);
		((TextView) place.findViewById(R.id.address)).setText("栈桥东侧");
		place.findViewById(R.id.button_title_right).performClick();
		deliver(modify, place);
		modify.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "活动修改成功".equals(dialog()));
		assertEquals("栈桥东侧", event(friend, id).getString("activeaddress"));
		assertEquals("周末夜钓", text(modify, R.id.edit_title));
	}

	static String addEvent(JSONObject owner, String name) throws Exception {
		return addEvent(owner, name, "", "0");
	}

	static String addEvent(JSONObject owner, String name, String invite, String openflag) throws Exception {
		return post("activity_add", "token", owner.getString("token"), "name", name, "content", "一起去", "activetime", "2030-05-01 06:00",
				"activeaddress", "石老人", "feeflag", "0", "invite_client", invite, "openflag", openflag, "lng", "120.38", "lat", "36.07",
				"address", "青岛").getJSONArray("infor").getJSONObject(0).getString("id");
	}

	@Test
	public void signUpOnceCommentAndDeleteMine() throws Exception {
		JSONObject owner = user("活动主"), joiner = user("报名者");
		String id = addEvent(owner, "海边聚钓");
		GroupJobsTest.launchAs(joiner);
		ActiveDetailActivity detail = open(id);
		waitFor(() -> find(laidOut(detail), "海边聚钓") != null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.button_title_right).getVisibility());
		// One join by this user brings both the count shown and the stored joincount to 2.
		laidOut(detail).findViewById(R.id.ll_join).performClick();
		waitFor(() -> "参加活动成功".equals(dialog()));
		assertEquals("2", ((TextView) laidOut(detail).findViewById(R.id.active_partnum)).getText().toString());
		assertEquals("已参与", ((TextView) laidOut(detail).findViewById(R.id.isjoin)).getText().toString());
		// A second join through the API is refused with 您已报名, and the owner's view afterwards
		// still reads 2, so a user signs up once.
		assertEquals("您已报名", post("join_activity_add", "token", me().getString("token"), "id", id).getString("msg"));
		assertEquals("2", event(owner, id).getString("joincount"));

		detail.findViewById(R.id.fl_reply).performClick();
		detail.findViewById(R.id.btn_reply).performClick();
		// An empty reply is refused with an alert before anything is sent.
		assertEquals("评论内容不能为空", dialog());
		((TextView) detail.findViewById(R.id.reply_edit)).setText("算我一个");
		detail.findViewById(R.id.btn_reply).performClick();
		waitFor(() -> {
			// The reply row may not exist until the list has loaded and been laid out, hence the
			// null check.
			TextView reply = laidOut(detail).findViewById(R.id.reply_content);
			return reply != null && reply.getText().toString().contains("算我一个");
		});
		assertEquals("1", event(owner, id).getString("replycount"));
		detail.findViewById(R.id.fl_share).performClick();
		// The share alert's title ends in the share link carrying the event id.
		assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).endsWith("share/sdk.php?aid=" + id));
		detail.findViewById(R.id.button_title_right).performClick();
		ReportActivity report = follow(detail, ReportActivity.class);
		report.findViewById(R.id.button_title_right).performClick();
		assertEquals("请输入举报内容", dialog());
		((TextView) report.findViewById(R.id.edit)).setText("虚假活动");
		report.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "举报提交成功".equals(dialog()));
		// The joiner is refused removal of the event with keytype 4.
		assertEquals("没有权限", post("data_remove", "token", me().getString("token"), "keytype", "4", "keyid", id).getString("msg"));

		// Logs the app in as the owner for the rest of the test.
		GroupJobsTest.launchAs(owner);
		ActiveDetailActivity mine = open(id);
		waitFor(() -> find(laidOut(mine), "海边聚钓") != null);
		mine.findViewById(R.id.title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_remove).performClick();
		waitFor(() -> "帖子删除成功".equals(dialog()));
		// After removal, activity_get answers 数据不存在 for the event.
		assertEquals("数据不存在", post("activity_get", "token", me().getString("token"), "id", id).getString("msg"));
	}

	/** The edit screen shows an invite-only event as such, and saving it keeps it invite-only. */
	@Test
	public void editingAnInviteOnlyEventKeepsItInviteOnly() throws Exception {
		JSONObject owner = user("私约人"), friend = user("被约人");
		// Made with the friend invited and openflag 1.
		String id = addEvent(owner, "熟人夜钓", friend.getString("id"), "1");
		GroupJobsTest.launchAs(owner);
		ActiveDetailActivity detail = open(id);
		waitFor(() -> find(laidOut(detail), "熟人夜钓") != null);
		detail.findViewById(R.id.title_right).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.ll_modify).performClick();
		ActiveModifyActivity modify = follow(detail, ActiveModifyActivity.class);
		assertTrue(((CheckBox) modify.findViewById(R.id.rbtn_only)).isChecked());
		modify.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "活动修改成功".equals(dialog()));
		// Saving without changes keeps openflag at 1 on the server.
		assertEquals("1", event(friend, id).getString("openflag"));
	}

	@Test
	public void aGuestSeesNoOwnerMenuOnAnEvent() throws Exception {
		String id = addEvent(user("办活动"), "水库夜钓");
		GroupJobsTest.launchAs(user("看活动"));
		ActiveDetailActivity detail = open(id);
		waitFor(() -> find(laidOut(detail), "水库夜钓") != null);
		// isShown is false if the view or any ancestor is hidden, so a hidden container also
		// passes.
		assertFalse(detail.findViewById(R.id.title_right).isShown());
	}

	@Test
	public void theOwnerIsNotOfferedToReportHisEvent() throws Exception {
		JSONObject owner = user("办活动的");
		String id = addEvent(owner, "水库夜钓");
		GroupJobsTest.launchAs(owner);
		ActiveDetailActivity mine = open(id);
		waitFor(() -> find(laidOut(mine), "水库夜钓") != null);
		// For the owner, the title button (which opens the report screen for a guest) stays
		// hidden.
		assertFalse(mine.findViewById(R.id.button_title_right).isShown());
	}

	/** The event page opens its reply box from 评论, not from the start. */
	@Test
	public void theEventPageShowsTheReplyBoxOnlyAfterComment() throws Exception {
		String id = addEvent(user("办活动人"), "河口夜钓");
		GroupJobsTest.launchAs(user("评论人"));
		ActiveDetailActivity detail = open(id);
		waitFor(() -> find(laidOut(detail), "河口夜钓") != null);
		assertFalse(detail.findViewById(R.id.btn_reply).isShown());
		detail.findViewById(R.id.fl_reply).performClick();
		assertTrue(detail.findViewById(R.id.btn_reply).isShown());
	}
}
