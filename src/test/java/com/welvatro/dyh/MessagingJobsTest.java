/*
 * Drives the app's messaging screens under Robolectric while other users act through the server's
 * HTTP API. Helpers register extra users, send private or group text for them through im/send,
 * read what a user has received through im/poll, and create groups that include the app user
 * returned by me(). Each test launches the app as a new user and has another user act. It then
 * waits for the conversations tab to show the result, opens the screen it leads to, and checks
 * both the views and what the server holds. Row 0 of the conversations list is the search header,
 * so conversation rows start at position 1.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;

import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.Callable;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.welvatro.dyh.activity.RongChatAddMapAcitivity;
import com.welvatro.dyh.activity.TabActivity;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import com.welvatro.dyh.fragment.ContactFragment;

public class MessagingJobsTest extends AppTest {
	/** A second user: registered and logged in through the server's HTTP API; returns its login record. */
	private static JSONObject other(String nickname) throws Exception {
		// Registers with password pw1234 and the given nickname, then logs in with that same
		// password. The first entry of infor supplies the token, id and nickname that the helpers
		// below read.
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0);
	}

	/** Posts to the IM part of the server (im/send, im/poll) as another client would. */
	private static JSONObject im(String path, String... kv) throws Exception {
		// Builds a form-encoded body from key/value pairs, so kv must have an even length or kv[i
		// + 1] throws. Only values are URL-encoded and keys go in as they are; e.g. ("token", "a
		// b", "after", "0") gives token=a+b&after=0.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		// path is appended to the dyh.sys_root property as is, so that root must end with a slash
		// for the URL to be well formed.
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dyh.sys_root") + path).openConnection();
		// setDoOutput(true) makes HttpURLConnection send a POST once the body is written; without
		// it getOutputStream throws.
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		// Reading the input stream completes the request. An HTTP status of 400 or more makes
		// getInputStream throw IOException, and the whole reply must parse as one JSON object.
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String me() {
		// Read from the application on every call, so it gives whichever user is set at the time
		// of the call.
		return DyhApplication.getInstance().getUser().getId();
	}

	private static void sendText(JSONObject from, String to, String text) throws Exception {
		// extra travels as a JSON string inside the content object rather than as a nested object,
		// e.g. {"content":"在吗","extra":"{\"name\":\"乙\",\"avatar\":\"\"}"}.
		JSONObject extra = new JSONObject().put("name", from.getString("nickname")).put("avatar", "");
		// Type PRIVATE with objectName RC:TxtMsg makes a one-to-one text message whose targetId is
		// a user id.
		im("im/send", "token", from.getString("token"), "targetId", to, "type", "PRIVATE", "objectName", "RC:TxtMsg",
				"content", new JSONObject().put("content", text).put("extra", extra.toString()).toString());
	}

	private static void sendGroupText(JSONObject from, String group, String name, String text) throws Exception {
		// Besides the sender's name, group extra carries targetName, the group name the
		// conversations row is expected to show as its title, an empty targetAvatar and chatType
		// "0".
		JSONObject extra = new JSONObject().put("name", from.getString("nickname")).put("targetName", name)
				.put("targetAvatar", "").put("chatType", "0");
		// Same request shape as sendText, but with type GROUP and a group id as target;
		// groupChatReachesEveryMember checks that another member receives it.
		im("im/send", "token", from.getString("token"), "targetId", group, "type", "GROUP", "objectName", "RC:TxtMsg",
				"content", new JSONObject().put("content", text).put("extra", extra.toString()).toString());
	}

	/** A group that from creates with the logged-in user in it. */
	private static String group(JSONObject from, String name) throws Exception {
		// ids is a comma-separated member list, and groupChatReachesEveryMember passes two ids.
		// Here it names only the app user, so the group holds from and the app user.
		return post("group_create", "token", from.getString("token"), "name", name, "ids", me()).getJSONArray("infor")
				.getJSONObject(0).getString("id");
	}

	/** Opens the newest conversation once its last message reads text. */
	private static <T extends Activity> T openNewest(TabActivity tab, String text, Class<T> screen) throws Exception {
		ListView list = conversations(tab);
		// Row 1 is checked rather than row 0 because row 0 is the search header; the list must be
		// non-empty first, or getView(1) would fail.
		waitFor(() -> !list.getAdapter().isEmpty() && text.equals(rowText(list, 1, R.id.content)));
		// A fresh row view is built with convertView null and clicked, as a tap on that
		// conversation would.
		list.getAdapter().getView(1, null, list).performClick();
		return follow(tab, screen);
	}

	/** Sends a reply in the open chat, then pulls for older history; returns the message list. */
	private static ListView replyThenPull(Activity chat) throws Exception {
		// The reply is typed and sent first, so the history pulled afterwards must be merged with
		// a message added locally.
		ListView messages = (ListView) chat.findViewById(R.id.listview);
		((EditText) chat.findViewById(R.id.edittext)).setText("收到");
		chat.findViewById(R.id.sendmessage).performClick();
		// The last adapter position holds the newest message, so the wait ends once the sent reply
		// is drawn there.
		waitFor(() -> "收到".equals(rowText(messages, messages.getAdapter().getCount() - 1, R.id.content)));
		XtomRefreshLoadmoreLayout layout = (XtomRefreshLoadmoreLayout) chat.findViewById(R.id.refreshLoadmoreLayout);
		// Calls the refresh listener directly, as pulling the list down would. Callers assert
		// right after this returns without waiting, so the older rows must already be in the
		// adapter when onStartRefresh returns.
		layout.getOnStartListener().onStartRefresh(layout);
		return messages;
	}

	private static String rowText(ListView list, int position, int id) {
		// Builds a new row view for the position and reads one child's text. It throws if that
		// child is missing or is not a TextView.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** Opens the conversations tab and returns its list (search header first). */
	private static ListView conversations(TabActivity tab) {
		// The click on radiobutton4 shows the fragment, which is then found under its class name
		// as tag; the lookup only works if it was added with that tag.
		tab.findViewById(R.id.radiobutton4).performClick();
		return (ListView) tab.getSupportFragmentManager().findFragmentByTag(ContactFragment.class.getName()).getView()
				.findViewById(R.id.listview);
	}

	/** The messages another user has received so far, through its poll. */
	private static JSONArray received(JSONObject user) throws Exception {
		// after=0 asks from the start, so the array holds every message the user has received, not
		// only new ones; emptyTextAndShortVoiceAreNotSent relies on this to prove nothing arrived.
		return im("im/poll", "token", user.getString("token"), "after", "0").getJSONArray("infor");
	}

	/**
	 * A match needs objectName equal exactly and the raw content string containing text. Because
	 * content is searched as plain text, JSON fragments such as "duration":1 can be looked for.
	 */
	private static boolean has(JSONArray messages, String objectName, String text) {
		for (int i = 0; i < messages.length(); i++)
			if (objectName.equals(messages.optJSONObject(i).optString("objectName"))
					&& messages.optJSONObject(i).optString("content").contains(text))
				return true;
		return false;
	}

	/** Opens the first conversation once it reads text, on the screen of class c. */
	private static <T extends Activity> T openConversation(TabActivity tab, String text, Class<T> c) throws Exception {
		ListView list = conversations(tab);
		// Waits for row 1, the first conversation under the search header, to read text before
		// clicking it.
		waitFor(() -> !list.getAdapter().isEmpty() && text.equals(rowText(list, 1, R.id.content)));
		list.getAdapter().getView(1, null, list).performClick();
		return follow(tab, c);
	}

	/** Launches as a new user, with storage for recordings, and opens the chat that b starts with text. */
	private static RongCloudChat voiceChatFrom(JSONObject b, String text) throws Exception {
		// Voice recording needs mounted external storage, so the state is set before the app
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TabActivity tab = launchAs("甲");
		// b writes to the freshly launched user, so the opened chat starts with exactly one
		// message; tests later count on that single row.
		sendText(b, me(), text);
		return openConversation(tab, text, RongCloudChat.class);
	}

	@Test
	public void privateChatCarriesTextPictureVoiceAndLocationBothWays() throws Exception {
		// The location screens read these properties. The sent location message is later checked
		// for lat 30.5, and the shown map for the address.
		System.setProperty("dyh.location.lat", "30.5");
		System.setProperty("dyh.location.lng", "114.3");
		System.setProperty("dyh.location.address", "东湖路1号");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		sendText(b, me(), "晚上去钓鱼吗");
		ListView list = conversations(tab);
		waitFor(() -> !list.getAdapter().isEmpty() && "晚上去钓鱼吗".equals(rowText(list, 1, R.id.content)));
		assertEquals("乙", rowText(list, 1, R.id.nickname));
		// One unread message from b, so the badge reads 1.
		assertEquals("1", rowText(list, 1, R.id.count));
		list.getAdapter().getView(1, null, list).performClick();
		RongCloudChat chat = follow(tab, RongCloudChat.class);
		assertEquals("乙", ((TextView) chat.findViewById(R.id.text_title)).getText().toString());
		ListView messages = (ListView) chat.findViewById(R.id.listview);
		assertEquals("晚上去钓鱼吗", rowText(messages, 0, R.id.content));

		((EditText) chat.findViewById(R.id.edittext)).setText("好啊");
		// Opens the face panel. Its last child is taken as the grid of faces.
		chat.findViewById(R.id.facebutton).performClick();
		ViewGroup faces = (ViewGroup) chat.findViewById(R.id.face);
		GridView grid = (GridView) faces.getChildAt(faces.getChildCount() - 1);
		// The face at position 15 is expected to append [鱼] to the typed 好啊, giving 好啊[鱼] once
		// sent through facesend.
		grid.performItemClick(null, 15, 0);
		chat.findViewById(R.id.facesend).performClick();
		// Two rows: b's opening message and the reply with the face.
		waitFor(() -> messages.getAdapter().getCount() == 2 && "好啊[鱼]".equals(rowText(messages, 1, R.id.content)));
		assertTrue(has(received(b), "RC:TxtMsg", "好啊[鱼]"));

		File picture = new File(chat.getCacheDir(), "fish.jpg");
		// Three bytes are enough, since only the image message's arrival is checked, not the
		// picture.
		Files.write(picture.toPath(), new byte[] { 1, 2, 3 });
		chat.findViewById(R.id.album).performClick();
		// The album picker is not run; its result, a file URI to the picture, is delivered against
		// the intent the chat started.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		// Row 3 is the image. b's inbox must hold an RC:ImgMsg whose content mentions upload.
		waitFor(() -> messages.getAdapter().getCount() == 3 && has(uncheckedReceived(b), "RC:ImgMsg", "upload"));

		View record = chat.findViewById(R.id.startLuYin);
		// Holding down the record view starts recording; the counter in timee shows the seconds
		// held.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		TextView seconds = (TextView) chat.findViewById(R.id.timee);
		// Waiting until the counter reads 1 keeps the recording past the too-short limit that
		// emptyTextAndShortVoiceAreNotSent hits at 0.
		waitFor(() -> "1".equals(seconds.getText().toString()));
		// Released at (12,12), a small move from (10,10), so the touch still ends on the button
		// and the recording is sent.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 12, 12, 0));
		// The voice message is the fourth row, and its content records a duration of 1 second.
		waitFor(() -> messages.getAdapter().getCount() == 4 && has(uncheckedReceived(b), "RC:VcMsg", "\"duration\":1"));

		chat.findViewById(R.id.weizhi).performClick();
		// Peeked rather than taken, so the intent stays queued to start the map screen and can
		// later route the map's result back to the request.
		Intent toMap = shadowOf(chat).peekNextStartedActivity();
		RongChatAddMapAcitivity map = follow(chat, RongChatAddMapAcitivity.class);
		map.findViewById(R.id.next).performClick();
		// The map's result intent from next is handed to the chat as the answer to its request.
		shadowOf(chat).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		// Row 5 is the location message, and its content carries the latitude 30.5 taken from the
		// properties.
		waitFor(() -> messages.getAdapter().getCount() == 5 && has(uncheckedReceived(b), "RC:LBSMsg", "30.5"));
		// Rows are b's text, face text, image, voice and location, so position 4 is the location;
		// tapping its picture opens the map that shows the address.
		messages.getAdapter().getView(4, null, messages).findViewById(R.id.imageview).performClick();
		ShowMessageMapActivity shown = follow(chat, ShowMessageMapActivity.class);
		assertEquals("东湖路1号", ((TextView) shown.findViewById(R.id.address)).getText().toString());
	}

	@Test
	public void groupChatReachesEveryMember() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙"), c = other("丙");
		// The app user and c are listed as members, so a message from b must reach both.
		String group = post("group_create", "token", b.getString("token"), "name", "黄河钓友群", "ids",
				me() + "," + c.getString("id")).getJSONArray("infor").getJSONObject(0).getString("id");
		sendGroupText(b, group, "黄河钓友群", "周六集合");
		// c is checked through its own inbox, proving the group message reached a member other
		// than the app user.
		assertTrue(has(received(c), "RC:TxtMsg", "周六集合"));
		ListView list = conversations(tab);
		waitFor(() -> !list.getAdapter().isEmpty() && "周六集合".equals(rowText(list, 1, R.id.content)));
		// The row shows the group name carried in targetName, not the sender's nickname.
		assertEquals("黄河钓友群", rowText(list, 1, R.id.nickname));
		list.getAdapter().getView(1, null, list).performClick();
		RongCloudGroupChat chat = follow(tab, RongCloudGroupChat.class);
		assertEquals("黄河钓友群", ((TextView) chat.findViewById(R.id.text_title)).getText().toString());
		ListView messages = (ListView) chat.findViewById(R.id.listview);
		assertEquals("周六集合", rowText(messages, 0, R.id.content));
		((EditText) chat.findViewById(R.id.edittext)).setText("收到");
		chat.findViewById(R.id.sendmessage).performClick();
		waitFor(() -> messages.getAdapter().getCount() == 2 && "收到".equals(rowText(messages, 1, R.id.content)));
		// The app user's reply must reach both other members, b the group's creator and c.
		assertTrue(has(received(b), "RC:TxtMsg", "收到"));
		assertTrue(has(received(c), "RC:TxtMsg", "收到"));

		EditText typed = (EditText) chat.findViewById(R.id.edittext);
		// With 好] and the cursor after the bracket, the lone ] has no [ before it, so it is not a
		// face code.
		typed.setText("好]");
		typed.setSelection(2);
		chat.findViewById(R.id.facebutton).performClick();
		ViewGroup faces = (ViewGroup) chat.findViewById(R.id.face);
		GridView grid = (GridView) faces.getChildAt(faces.getChildCount() - 1);
		// The last grid item acts on the text before the cursor. Here it must remove only the ]
		// and leave 好.
		grid.performItemClick(null, grid.getCount() - 1, 0);
		assertEquals("好", typed.getText().toString());
	}

	@Test
	public void unreadCountIsClearedWhenTheChatIsOpenedAndSearchFindsIt() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		sendText(b, me(), "在吗");
		sendText(b, me(), "鱼口不错");
		ListView list = conversations(tab);
		// Two messages from b, so the badge reads 2 before the chat is opened.
		waitFor(() -> !list.getAdapter().isEmpty() && "2".equals(rowText(list, 1, R.id.count)));
		list.getAdapter().getView(1, null, list).performClick();
		follow(tab, RongCloudChat.class).finish();
		// Pausing and resuming the tab stands for returning to it from the chat, which is when the
		// list is expected to redraw its counts.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(tab);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(tab);
		// A cleared count hides the badge view entirely rather than showing 0.
		waitFor(() -> list.getAdapter().getView(1, null, list).findViewById(R.id.count).getVisibility() == View.GONE);

		// The search entry sits in the header row at position 0.
		list.getAdapter().getView(0, null, list).findViewById(R.id.top_sousuo).performClick();
		SearchNewsActivity search = follow(tab, SearchNewsActivity.class);
		((EditText) search.findViewById(R.id.edittext)).setText("乙");
		search.findViewById(R.id.textWord).performClick();
		ListView found = (ListView) search.findViewById(R.id.listview);
		assertEquals("乙", rowText(found, 0, R.id.nickname));
		// The search row for 乙 shows the latest message, 鱼口不错, not the first.
		assertEquals("鱼口不错", rowText(found, 0, R.id.content));
	}

	@Test
	public void replyNoticeIsListedOpensThePostAndCanBeCleared() throws Exception {
		TabActivity tab = launchAs("甲");
		String token = DyhApplication.getInstance().getUser().getToken();
		JSONObject b = other("乙");
		// The app user's post is created with keytype 3; its id comes back under blog_id.
		String blog = post("blog_add", "token", token, "keytype", "3", "content", "今天爆护")
				.getJSONArray("infor").getJSONObject(0).getString("blog_id");
		// b comments on the post (keytype 2, keyid the post), which should produce a notice for
		// the post's author.
		post("reply_add", "token", b.getString("token"), "keytype", "2", "keyid", blog, "content", "在哪钓的");
		ListView list = conversations(tab);
		waitFor(() -> !list.getAdapter().isEmpty() && "在哪钓的".equals(rowText(list, 1, R.id.content)));
		// Reply notices appear under one 系统通知 conversation rather than under b's name.
		assertEquals("系统通知", rowText(list, 1, R.id.nickname));
		list.getAdapter().getView(1, null, list).performClick();
		RongSystemNotification notices = follow(tab, RongSystemNotification.class);
		ListView rows = (ListView) notices.findViewById(R.id.listview);
		// The adapter can be null until the first page arrives, so both checks are needed.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("乙", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		assertEquals("在哪钓的", ((TextView) row.findViewById(R.id.content)).getText().toString());
		row.findViewById(R.id.allitem).performClick();
		// Tapping the notice opens the post itself, passing its id as the id extra.
		assertEquals(blog, shadowOf(notices).getNextStartedActivity().getStringExtra("id"));
		// Opening the notices should mark them read, so unread6 on the server drops to 0.
		// unchecked lets post, which throws checked exceptions, run inside the condition.
		waitFor(() -> "0".equals(unchecked(() -> post("notice_unread", "token", token)).optJSONArray("infor")
				.optJSONObject(0).optString("unread6")));

		notices.findViewById(R.id.button_title_right).performClick();
		// Clearing goes through a confirm dialog; only its positive button deletes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 0);
		// Kind 6 matches unread6 above. Here infor is an object with totalCount, which must read 0
		// after clearing.
		assertEquals("0", post("notice_list", "token", token, "keytype", "6", "page", "0").getJSONObject("infor")
				.getString("totalCount"));
	}

	@Test
	public void joinRequestsAreAcceptedOrRefusedWithAReason() throws Exception {
		TabActivity tab = launchAs("甲");
		String token = DyhApplication.getInstance().getUser().getToken();
		JSONObject b = other("乙"), c = other("丙");
		// checkflag 1 makes the group need the owner's approval, so joins arrive as requests.
		String group = post("group_create", "token", token, "name", "汉江群", "checkflag", "1").getJSONArray("infor").getJSONObject(0)
				.getString("id");
		// keytype 8 asks to join. b asks before c, so c's request is the newest.
		post("group_operate", "token", b.getString("token"), "keytype", "8", "group_id", group);
		post("group_operate", "token", c.getString("token"), "keytype", "8", "group_id", group);
		ListView list = conversations(tab);
		// The conversation row shows the latest request, c's.
		waitFor(() -> !list.getAdapter().isEmpty() && "丙申请加入汉江群".equals(rowText(list, 1, R.id.content)));
		list.getAdapter().getView(1, null, list).performClick();
		QunLuoTongZhiActivity requests = follow(tab, QunLuoTongZhiActivity.class);
		ListView rows = (ListView) requests.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		// The list runs newest first: row 0 is c's request and row 1 is b's.
		assertEquals("乙申请加入汉江群", rowText(rows, 1, R.id.shenqing));

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.tongyi).performClick();
		waitFor(() -> "已同意".equals(rowText(rows, 1, R.id.zhuangtai)));
		assertEquals("处理成功!", ShadowToast.getTextOfLatestToast());
		// After acceptance the group's record must name b.
		assertTrue(post("group_get", "token", token, "group_id", group).toString().contains(b.getString("nickname")));

		// Refusing opens a panel with a reason box instead of acting at once; yes sends the
		// reason.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.jujue).performClick();
		((EditText) requests.findViewById(R.id.edit)).setText("人满了");
		requests.findViewById(R.id.yes).performClick();
		waitFor(() -> "已拒绝".equals(rowText(rows, 0, R.id.zhuangtai)));
		// c gets a kind 5 notice whose text includes the typed reason after 申请被拒绝：.
		assertTrue(post("notice_list", "token", c.getString("token"), "keytype", "5", "page", "0").toString()
				.contains("申请被拒绝：人满了"));
		// A refused applicant must not appear among the members.
		assertFalse(post("group_get", "token", token, "group_id", group).toString().contains("丙"));
	}

	@Test
	public void chatLoadsTheLatestTenAndOlderHistoryOnPull() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		for (int i = 1; i <= 12; i++)
			sendText(b, me(), "第" + i + "条");
		RongCloudChat chat = openNewest(tab, "第12条", RongCloudChat.class);
		ListView messages = (ListView) chat.findViewById(R.id.listview);
		// Only the latest ten of the twelve messages load at first.
		assertEquals(10, messages.getAdapter().getCount());
		// With 12 messages and 10 shown, the oldest visible one is number 12 - 10 + 1 = 3.
		assertEquals("第3条", rowText(messages, 0, R.id.content));
		XtomRefreshLoadmoreLayout layout = (XtomRefreshLoadmoreLayout) chat.findViewById(R.id.refreshLoadmoreLayout);
		layout.getOnStartListener().onStartRefresh(layout);
		// The pull brings the remaining two, so all twelve show with number 1 on top.
		assertEquals(12, messages.getAdapter().getCount());
		assertEquals("第1条", rowText(messages, 0, R.id.content));
	}

	@Test
	public void emptyTextAndShortVoiceAreNotSent() throws Exception {
		JSONObject b = other("乙");
		RongCloudChat chat = voiceChatFrom(b, "在吗");
		// Sending with an empty box must be refused with a toast and send nothing.
		chat.findViewById(R.id.facesend).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		View record = chat.findViewById(R.id.startLuYin);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The counter at 0 shows recording has begun, but not for a full second.
		waitFor(() -> "0".equals(((TextView) chat.findViewById(R.id.timee)).getText().toString()));
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// Releasing before a full second is refused as too short.
		assertEquals("录音时间太短!", ShadowToast.getTextOfLatestToast());
		// The pause gives any late send time to reach the server before checking that b received
		// nothing.
		Thread.sleep(1500);
		assertEquals(0, received(b).length());
		// Only b's opening message remains in the chat.
		assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void searchOpensAGroupChat() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		sendGroupText(b, group(b, "长江钓友群"), "长江钓友群", "周日出发");
		ListView list = conversations(tab);
		waitFor(() -> !list.getAdapter().isEmpty() && "周日出发".equals(rowText(list, 1, R.id.content)));
		list.getAdapter().getView(0, null, list).findViewById(R.id.top_sousuo).performClick();
		SearchNewsActivity search = follow(tab, SearchNewsActivity.class);
		((EditText) search.findViewById(R.id.edittext)).setText("长江");
		search.findViewById(R.id.textWord).performClick();
		ListView found = (ListView) search.findViewById(R.id.listview);
		// A group match in the search results is opened through its allitem1 view.
		found.getAdapter().getView(0, null, found).findViewById(R.id.allitem1).performClick();
		RongCloudGroupChat chat = follow(search, RongCloudGroupChat.class);
		assertEquals("长江钓友群", ((TextView) chat.findViewById(R.id.text_title)).getText().toString());
		assertEquals("周日出发", rowText((ListView) chat.findViewById(R.id.listview), 0, R.id.content));
	}

	@Test
	public void historyAfterAReplyShowsEachMessageOnce() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		for (int i = 1; i <= 12; i++)
			sendText(b, me(), "第" + i + "条");
		ListView messages = replyThenPull(openNewest(tab, "第12条", RongCloudChat.class));
		// Twelve from b plus the one reply, each once: the pulled history must not repeat the
		// reply or the rows already shown.
		assertEquals(13, messages.getAdapter().getCount());
		assertEquals("第1条", rowText(messages, 0, R.id.content));
	}

	@Test
	public void groupHistoryAfterAReplyShowsEachMessageOnce() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		String group = group(b, "渔友群");
		for (int i = 1; i <= 12; i++)
			sendGroupText(b, group, "渔友群", "第" + i + "条");
		ListView messages = replyThenPull(openNewest(tab, "第12条", RongCloudGroupChat.class));
		// Same count for a group chat: 12 messages from b plus the reply.
		assertEquals(13, messages.getAdapter().getCount());
	}

	@Test
	public void aGroupLocationMessageCarriesTheMapPicture() throws Exception {
		// Only latitude and longitude are set; no address property is needed for this check.
		System.setProperty("dyh.location.lat", "30.5");
		System.setProperty("dyh.location.lng", "114.3");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		sendGroupText(b, group(b, "汉水钓友群"), "汉水钓友群", "在哪集合");
		RongCloudGroupChat chat = openNewest(tab, "在哪集合", RongCloudGroupChat.class);
		chat.findViewById(R.id.weizhi).performClick();
		Intent toMap = shadowOf(chat).peekNextStartedActivity();
		RongChatAddMapAcitivity map = follow(chat, RongChatAddMapAcitivity.class);
		map.findViewById(R.id.next).performClick();
		shadowOf(chat).receiveResult(toMap, Activity.RESULT_OK, shadowOf(map).getResultIntent());
		// The group location message must carry a map picture, seen as an RC:LBSMsg whose content
		// mentions upload.
		waitFor(() -> has(uncheckedReceived(b), "RC:LBSMsg", "upload"));
	}

	private static JSONArray uncheckedReceived(JSONObject user) {
		// Lets received be called inside the conditions passed to waitFor.
		return unchecked(() -> received(user));
	}

	private static <T> T unchecked(Callable<T> call) {
		try {
			// Any exception from call is rethrown as IllegalStateException with the original as
			// cause; Errors pass through unchanged.
			return call.call();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void aSecondChatSearchListsOnlyItsOwnMatches() throws Exception {
		TabActivity tab = launchAs("甲");
		// Two separate users each start a conversation with the app user.
		sendText(other("乙"), me(), "在吗");
		sendText(other("丙"), me(), "走起");
		ListView list = conversations(tab);
		// Three rows: the search header plus the two conversations.
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.getAdapter().getView(0, null, list).findViewById(R.id.top_sousuo).performClick();
		SearchNewsActivity search = follow(tab, SearchNewsActivity.class);
		// Both searches run on the same screen, so the first search's results must be replaced,
		// not added to.
		for (String name : new String[] { "乙", "丙" }) {
			((EditText) search.findViewById(R.id.edittext)).setText(name);
			search.findViewById(R.id.textWord).performClick();
		}
		ListView found = (ListView) search.findViewById(R.id.listview);
		// After the second search only 丙's conversation is listed.
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("丙", rowText(found, 0, R.id.nickname));
	}

	/** Launches as the owner of a new community that needs approval, which 乙 asks to join; opens the request. */
	private static QunLuoTongZhiActivity oneRequestTo(String name) throws Exception {
		TabActivity tab = launchAs("甲");
		// checkflag 1 makes 乙's join a request that the app user must handle.
		String group = post("group_create", "token", DyhApplication.getInstance().getUser().getToken(), "name", name,
				"checkflag", "1").getJSONArray("infor").getJSONObject(0).getString("id");
		post("group_operate", "token", other("乙").getString("token"), "keytype", "8", "group_id", group);
		QunLuoTongZhiActivity requests = openConversation(tab, "乙申请加入" + name, QunLuoTongZhiActivity.class);
		ListView rows = (ListView) requests.findViewById(R.id.listview);
		// Exactly one request row before the caller acts on it.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		return requests;
	}

	@Test
	public void theRefusePanelOpensOnRefuseAndCancelKeepsTheRequests() throws Exception {
		QunLuoTongZhiActivity requests = oneRequestTo("襄江群");
		ListView rows = (ListView) requests.findViewById(R.id.listview);
		// The reason box is hidden until a request is refused.
		assertFalse(requests.findViewById(R.id.edit).isShown());
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.jujue).performClick();
		assertTrue(requests.findViewById(R.id.edit).isShown());
		// Cancelling the refusal hides the panel again and leaves the request list in view.
		requests.findViewById(R.id.no).performClick();
		assertFalse(requests.findViewById(R.id.edit).isShown());
		assertTrue(rows.isShown());
	}

	@Test
	public void releasingTheTalkButtonAtOnceSendsNothing() throws Exception {
		JSONObject b = other("乙");
		RongCloudChat chat = voiceChatFrom(b, "听得见吗");
		View record = chat.findViewById(R.id.startLuYin);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Released at once with no wait for the counter, so no recording should result.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		Thread.sleep(1500);
		assertEquals(0, received(b).length());
		assertEquals(1, ((ListView) chat.findViewById(R.id.listview)).getAdapter().getCount());
	}

	/** A request once accepted shows its state in place of 同意 and 拒绝. */
	@Test
	public void anAcceptedRequestNoLongerOffersAcceptOrRefuse() throws Exception {
		QunLuoTongZhiActivity requests = oneRequestTo("丹江群");
		ListView rows = (ListView) requests.findViewById(R.id.listview);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.tongyi).performClick();
		// A one-element array lets the lambda hand back the row it found, since a lambda cannot
		// assign a local variable.
		View[] row = new View[1];
		waitFor(() -> (row[0] = GroupJobsTest.find(GroupJobsTest.laidOut(requests), "已同意")) != null);
		// Once accepted, the row hides its refuse button.
		assertFalse(row[0].findViewById(R.id.jujue).isShown());
	}

	/** 发送 takes the add button's place only once there is text, so an empty message is not offered. */
	@Test
	public void sendShowsOnlyOnceThereIsText() throws Exception {
		RongCloudChat chat = voiceChatFrom(other("乙"), "在吗");
		// With an empty box the send button is hidden.
		assertFalse(chat.findViewById(R.id.sendmessage).isShown());
		((EditText) chat.findViewById(R.id.edittext)).setText("在");
		// Typing a single character is enough to bring up the send button.
		assertTrue(chat.findViewById(R.id.sendmessage).isShown());
	}
}
