/*
 * Robolectric tests that drive the post screens end to end against the server: the feed tab, the
 * post composer, the catch-report form, the post detail page, favourites and sharing. Each test
 * logs in a fresh user with launchAs, often seeds data as other users through post, then acts
 * through views and dialogs. It checks the outcome twice: in the views, and by asking the server's
 * list endpoints. The helpers find the feed list, unwrap its header adapter to build rows, and
 * open the composer or catch form through CreatActivity. Tests that need a location set system
 * properties and clear them in finally.
 */
package com.welvatro.dyh;

import static com.welvatro.dyh.ProfileJobsTest.open;
import static com.welvatro.dyh.ProfileJobsTest.visit;
import static com.welvatro.dyh.ProfileJobsTest.waitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.welvatro.dyh.activity.AlbumActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.CollectActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.activity.PublicNewBlogActivity;
import com.welvatro.dyh.activity.PublicYuHuoActivity;
import com.welvatro.dyh.activity.ReportActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.activity.ToFriendsActivity;
import com.welvatro.dyh.activity.ToLocationActivity;
import com.welvatro.dyh.fragment.FishGroupFragment;
import com.welvatro.dyh.fragment.MyFragment;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class PostsJobsTest extends AppTest {
	/**
	 * A wait condition that may throw checked exceptions, as the server calls in these tests do.
	 */
	private interface Check {
		boolean ok() throws Exception;
	}

	/** Waits for a condition that asks the server. */
	private static void until(Check c) throws InterruptedException {
		// Any checked exception is wrapped in IllegalStateException so the condition fits the
		// lambda passed to waitFor.
		waitFor(() -> {
			try {
				return c.ok();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * The token of the user the app currently holds, which is the one launchAs logged in.
	 */
	private static String token() {
		return DyhApplication.getInstance().getUser().getToken();
	}

	/** Logs a second user in through the server and answers its token. */
	private static String other(String nickname) throws Exception {
		// Registers with the fixed password pw1234 and the given nickname, logs in, and takes the
		// token from the first element of infor.
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("token");
	}

	/**
	 * Creates a post server-side with keytype 0 for the given token and answers infor[0].blog_id.
	 */
	private static String blogAdd(String token, String content) throws Exception {
		return post("blog_add", "token", token, "content", content, "keytype", "0")
				.getJSONArray("infor").getJSONObject(0).getString("blog_id");
	}

	/**
	 * List endpoints answer infor as an object holding listItems, unlike blog_add and blog_get,
	 * whose infor is an array. kv alternates key and value.
	 */
	private static JSONArray list(String path, String... kv) throws Exception {
		return post(path, kv).getJSONObject("infor").getJSONArray("listItems");
	}

	private static JSONObject blog(String token, String id) throws Exception {
		return post("blog_get", "token", token, "id", id).getJSONArray("infor").getJSONObject(0);
	}

	/**
	 * Answers the empty string when no dialog has been shown, so equality checks inside waitFor
	 * compare rather than fail on null.
	 */
	private static String dialogText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Sets the text directly, with no key events, as if the user had typed it all at once.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Tapping radiobutton2 shows FishGroupFragment, which is found by its class-name tag. The wait
	 * is needed because the list gets its adapter only after the feed is loaded.
	 */
	private static ListView feed(TabActivity tab) throws InterruptedException {
		tab.findViewById(R.id.radiobutton2).performClick();
		ListView lv = (ListView) tab.getSupportFragmentManager().findFragmentByTag(FishGroupFragment.class.getName())
				.getView().findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null);
		return lv;
	}

	/**
	 * Header views shift list positions, so the wrapped adapter is used to make index 0 the first
	 * data row. Passing a null convertView builds a fresh row from the adapter's current data each
	 * time, so clicks reach the listeners the adapter sets.
	 */
	private static View row(ListView lv, int i) {
		ListAdapter a = lv.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter() : lv.getAdapter();
		return a.getView(i, null, lv);
	}

	private static int rows(ListView lv) {
		// Answers -1 while there is no adapter, so waits on a row count cannot match before the
		// list exists. Header views are subtracted from the adapter's count.
		return lv.getAdapter() == null ? -1 : lv.getAdapter().getCount() - lv.getHeaderViewsCount();
	}

	private static XtomRefreshLoadmoreLayout pull(ListView lv) {
		// The refresh/load-more layout is looked up through the list's parent, not through the
		// activity.
		return (XtomRefreshLoadmoreLayout) ((View) lv.getParent()).findViewById(R.id.refreshLoadmoreLayout);
	}

	/** Opens the detail of the feed's first row (the newest post). */
	private static DynamicDetailActivity openFirst(TabActivity tab) throws Exception {
		row(feed(tab), 0).findViewById(R.id.layfishinfor2).performClick();
		DynamicDetailActivity d = follow(tab, DynamicDetailActivity.class);
		// The right title button becoming visible marks the post as loaded; tests read it as 举报 on
		// another's post and 删除 on their own.
		waitFor(() -> d.findViewById(R.id.button_title_right).getVisibility() == View.VISIBLE);
		return d;
	}

	private static ListView replies(DynamicDetailActivity d) {
		return (ListView) d.findViewById(R.id.listview);
	}

	private static void confirm() {
		// Presses the positive button of the latest dialog; it fails if no dialog has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/**
	 * tab_add opens CreatActivity. Its imageView1 leads to the post composer, while catchForm taps
	 * frameLayout1 for the catch form.
	 */
	private PublicNewBlogActivity composer(TabActivity tab) throws Exception {
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity creat = follow(tab, CreatActivity.class);
		creat.findViewById(R.id.imageView1).performClick();
		return follow(creat, PublicNewBlogActivity.class);
	}

	private PublicYuHuoActivity catchForm(TabActivity tab) throws Exception {
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity creat = follow(tab, CreatActivity.class);
		creat.findViewById(R.id.frameLayout1).performClick();
		return follow(creat, PublicYuHuoActivity.class);
	}

	/** Publishes a post with n new pictures picked from the album; answers it as my posts list it. */
	private JSONObject publish(TabActivity tab, String content, int n) throws Exception {
		// Each picture is a real 40x30 JPEG in a temp file, so the upload has a readable image.
		PublicNewBlogActivity pub = composer(tab);
		ArrayList<String> picked = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			File f = File.createTempFile("pic", ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			picked.add(f.getPath());
		}
		GridView grid = (GridView) pub.findViewById(R.id.avatagrid);
		// Tapping the first grid cell's button opens a choice dialog. Item 1 starts AlbumActivity
		// for a result, and the paths are handed back under "images".
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent album = shadowOf(pub).getNextStartedActivityForResult().intent;
		assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
		shadowOf(pub).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra("images", picked));
		// Waits for more than n cells: the n picked pictures plus at least one other cell.
		waitFor(() -> grid.getAdapter().getCount() > n);
		type(pub, R.id.richEditor, content);
		pub.findViewById(R.id.button_title_right).performClick();
		waitFor(pub::isFinishing);
		// My posts (keytype 4, keyid 0, page 0) list newest first, so element 0 is the post just
		// published.
		return list("activity_blog_list", "token", token(), "keytype", "4", "keyid", "0", "page", "0").getJSONObject(0);
	}

	@Test
	public void publishAPostShowsInTheFeedAndMyPosts() throws Exception {
		TabActivity tab = launchAs("阿飞");
		// The feed list is fetched before composing, so the test watches the same ListView update
		// after publishing.
		ListView lv = feed(tab);
		PublicNewBlogActivity pub = composer(tab);
		type(pub, R.id.richEditor, "今天钓了三条鲫鱼");
		// The jiqiao button sets the tag the server later reports as 技巧.
		pub.findViewById(R.id.jiqiao).performClick();
		pub.findViewById(R.id.button_title_right).performClick();
		waitFor(pub::isFinishing);
		waitFor(() -> "今天钓了三条鲫鱼".equals(text(row(lv, 0), R.id.content)));
		JSONObject mine = list("activity_blog_list", "token", token(), "keytype", "4", "keyid", "0", "page", "0").getJSONObject(0);
		assertEquals("今天钓了三条鲫鱼", mine.getString("content"));
		assertEquals("技巧", mine.getString("tag"));
	}

	@Test
	public void aPostUploadsItsPicturesInOrder() throws Exception {
		TabActivity tab = launchAs("摄影师");
		// imgcount counts the uploaded pictures. With two of them, the feed row shows its second
		// image view.
		assertEquals("2", publish(tab, "两张图", 2).getString("imgcount"));
		assertEquals(View.VISIBLE, row(feed(tab), 0).findViewById(R.id.ivblog2).getVisibility());
	}

	/** Taps "to field" and returns the field as the field picker does. */
	private static void pickField(PublicNewBlogActivity pub, String field, String name) {
		pub.findViewById(R.id.tvto).performClick();
		// receiveResult hands back what the picker would return: a position of -1, the field id
		// and the field's name.
		assertEquals(ToLocationActivity.class.getName(), shadowOf(pub).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(pub).receiveResult(new Intent(pub, ToLocationActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("position", "-1").putExtra("field_id", field).putExtra("sitenameto", name));
	}

	/** Taps "@ friends" and returns the friend as the friend picker does. */
	private static void pickFriend(PublicNewBlogActivity pub, String friend, String nickname) {
		pub.findViewById(R.id.tvtofield).performClick();
		assertEquals(ToFriendsActivity.class.getName(), shadowOf(pub).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(pub).receiveResult(new Intent(pub, ToFriendsActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("to_cid", friend).putExtra("nicknames", nickname));
	}

	@Test
	public void aPostTaggedWithAFieldAndFriendsListsOnTheFieldPage() throws Exception {
		// The friend's id comes from the login answer's infor[0].id, not from a token.
		String friend = post("client_login", "username", register("pw1234", "被艾特"), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("id");
		TabActivity tab = launchAs("发帖人");
		String field = post("fishing_field_add", "token", token(), "name", "西湖钓场").getJSONArray("infor").getJSONObject(0).getString("id");
		PublicNewBlogActivity pub = composer(tab);
		pickFriend(pub, friend, "被艾特");
		pickField(pub, field, "西湖钓场");
		// After both pickers return, tvtofield shows the picked friend's nickname.
		assertEquals("被艾特", text(pub, R.id.tvtofield));
		type(pub, R.id.richEditor, "西湖爆护");
		pub.findViewById(R.id.button_title_right).performClick();
		waitFor(pub::isFinishing);
		// keytype 8 with keyid set to the field lists that field's posts.
		JSONObject onField = list("activity_blog_list", "token", token(), "keytype", "8", "keyid", field, "page", "0").getJSONObject(0);
		assertEquals("西湖爆护", onField.getString("content"));
		assertEquals("被艾特", onField.getJSONObject("nickname_arr").getJSONArray("listItems").getJSONObject(0).getString("nickname"));
	}

	@Test
	public void anEmptyPostIsRefusedBeforeAnyRequest() throws Exception {
		TabActivity tab = launchAs("空空");
		PublicNewBlogActivity pub = composer(tab);
		pub.findViewById(R.id.button_title_right).performClick();
		// An empty composer is refused with a dialog. The empty server list that follows shows no
		// post was created.
		assertEquals("请输入帖子内容", dialogText());
		assertEquals(0, list("activity_blog_list", "token", token(), "keytype", "4", "keyid", "0", "page", "0").length());
	}

	@Test
	public void fieldAndCommunityPostsListThereAndOnlyTheirManagerPinsOne() throws Exception {
		String owner = other("钓场主"), guest = other("游客");
		String field = post("fishing_field_add", "token", owner, "name", "青山湖").getJSONArray("infor").getJSONObject(0).getString("id");
		String group = post("group_create", "token", owner, "name", "路亚群").getJSONArray("infor").getJSONObject(0).getString("id");
		// The guest posts two posts to the field (keytype 1) and one to the community (keytype 2),
		// all with from_id naming the target.
		String old = post("blog_add", "token", guest, "content", "老帖", "keytype", "1", "from_id", field)
				.getJSONArray("infor").getJSONObject(0).getString("blog_id");
		post("blog_add", "token", guest, "content", "新帖", "keytype", "1", "from_id", field);
		String inGroup = post("blog_add", "token", guest, "content", "群内贴", "keytype", "2", "from_id", group)
				.getJSONArray("infor").getJSONObject(0).getString("blog_id");
		// The field list is newest first, so the later 新帖 leads until a post is pinned.
		assertEquals("新帖", list("activity_blog_list", "token", guest, "keytype", "8", "keyid", field, "page", "0").getJSONObject(0).getString("content"));
		// Only the field's manager may pin. The guest is refused with 没有权限, and pinning a field
		// post inside the community answers 数据不存在.
		assertEquals("没有权限", post("field_blog_top", "token", guest, "blog_id", old, "field_id", field).getString("msg"));
		assertEquals("数据不存在", post("group_blog_top", "token", owner, "blog_id", old, "group_id", group).getString("msg"));
		post("field_blog_top", "token", owner, "blog_id", old, "field_id", field);
		JSONArray onField = list("activity_blog_list", "token", guest, "keytype", "8", "keyid", field, "page", "0");
		assertEquals(2, onField.length());
		// After the owner pins it, the older 老帖 moves ahead of the newer post.
		assertEquals("老帖", onField.getJSONObject(0).getString("content"));
		assertEquals(1, post("group_blog_top", "token", owner, "blog_id", inGroup, "group_id", group).getInt("status"));
		// keytype 11 lists the community's posts; the pinned one carries topflag "1".
		JSONArray onGroup = list("activity_blog_list", "token", guest, "keytype", "11", "keyid", group, "page", "0");
		assertEquals(1, onGroup.length());
		assertEquals("1", onGroup.getJSONObject(0).getString("topflag"));
	}

	@Test
	public void postACatchReportCountsInTodaysRanking() throws Exception {
		PublicYuHuoActivity yuhuo = catchForm(launchAs("渔获王"));
		type(yuhuo, R.id.species, "鲤鱼");
		yuhuo.findViewById(R.id.button_title_right).performClick();
		// The first submit has a species but no count, so it is refused before a count is typed.
		assertEquals("请填写鱼种和数量", dialogText());
		type(yuhuo, R.id.num, "5");
		type(yuhuo, R.id.content, "水库开门红");
		yuhuo.findViewById(R.id.button_title_right).performClick();
		waitFor(yuhuo::isFinishing);
		JSONArray today = post("fishing_ranking_list", "token", token(), "keytype", "4", "page", "0")
				.getJSONArray("infor").getJSONObject(0).getJSONArray("today");
		boolean found = false;
		// ORs over every entry, so found is true if any of today's rows has this nickname with num
		// 5. The array is the failure message.
		for (int i = 0; i < today.length(); i++)
			found |= "渔获王".equals(today.getJSONObject(i).optString("nickname")) && "5".equals(today.getJSONObject(i).optString("num"));
		assertTrue(today.toString(), found);
	}

	@Test
	public void theFeedListsPostsAndEventsNewestFirstAndPages() throws Exception {
		String t = other("群主");
		// One event is created before twenty posts. Page one holds exactly the twenty posts,
		// newest first: 帖子20 at row 0, 帖子1 at row 19.
		post("activity_add", "token", t, "name", "周末野钓", "content", "一起去", "activetime", "2026-12-20");
		for (int i = 1; i <= 20; i++)
			blogAdd(t, "帖子" + i);
		TabActivity tab = launchAs("看客");
		ListView lv = feed(tab);
		waitFor(() -> rows(lv) == 20);
		assertEquals("帖子20", text(row(lv, 0), R.id.content));
		assertEquals("帖子1", text(row(lv, 19), R.id.content));
		XtomRefreshLoadmoreLayout layout = pull(lv);
		// Loading more appends the next page. The earlier event must appear there, shown through
		// layfishinfor1 with its name in tvtitle.
		layout.getOnStartListener().onStartLoadmore(layout);
		waitFor(() -> rows(lv) > 20);
		boolean event = false;
		for (int i = 20; i < rows(lv); i++)
			event |= row(lv, i).findViewById(R.id.layfishinfor1).getVisibility() == View.VISIBLE && "周末野钓".equals(text(row(lv, i), R.id.tvtitle));
		assertTrue(event);
		blogAdd(t, "新帖");
		// A refresh after one more post reloads page one: 新帖 on top and again twenty rows, not an
		// appended list.
		layout.getOnStartListener().onStartRefresh(layout);
		waitFor(() -> "新帖".equals(text(row(lv, 0), R.id.content)));
		assertEquals(20, rows(lv));
	}

	@Test
	public void readAPostAndItsCommentsInBothOrders() throws Exception {
		String t = other("老钓手");
		String id = blogAdd(t, "黑坑技巧");
		post("reply_add", "token", t, "keytype", "2", "keyid", id, "content", "沙发", "parentid", "0");
		post("reply_add", "token", t, "keytype", "2", "keyid", id, "content", "板凳", "parentid", "0");
		DynamicDetailActivity d = openFirst(launchAs("读者"));
		assertEquals("老钓手", text(d, R.id.blog_name));
		// The post body is shown in a WebView, so the test fetches the URL it loaded and looks for
		// the text in that page.
		String page = shadowOf((WebView) d.findViewById(R.id.webViewdda)).getLastLoadedUrl();
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("黑坑技巧"));
		assertEquals("举报", text(d, R.id.button_title_right));
		ListView lv = replies(d);
		waitFor(() -> rows(lv) == 2);
		assertEquals("沙发", text(row(lv, 0), R.id.reply_content));
		assertEquals("1楼", text(row(lv, 0), R.id.louceng));
		// By default the first comment leads as 1楼. ll_reply_more reverses the order, putting 板凳
		// (2楼) first.
		d.findViewById(R.id.ll_reply_more).performClick();
		waitFor(() -> "板凳".equals(text(row(lv, 0), R.id.reply_content)));
		assertEquals("2楼", text(row(lv, 0), R.id.louceng));
	}

	@Test
	public void commentReplyAndDeleteMyComment() throws Exception {
		String t = other("楼主");
		String id = blogAdd(t, "求推荐饵料");
		post("reply_add", "token", t, "keytype", "2", "keyid", id, "content", "顶一下", "parentid", "0");
		TabActivity tab = launchAs("热心人");
		DynamicDetailActivity d = openFirst(tab);
		ListView lv = replies(d);
		waitFor(() -> rows(lv) == 1);
		d.findViewById(R.id.btn_reply).performClick();
		// Sending an empty comment is refused with a dialog and sends nothing.
		assertEquals("评论内容不能为空", dialogText());
		// doreplaycount opens the reply box, which is hidden until then.
		d.findViewById(R.id.doreplaycount).performClick();
		type(d, R.id.reply_edit, "用蚯蚓");
		d.findViewById(R.id.btn_reply).performClick();
		waitFor(() -> rows(lv) == 2);
		assertEquals("2", text(d, R.id.replycount));
		// Tapping a comment turns the next reply into an answer to its author; the hint names 楼主,
		// and the reply, appended at index 2, mentions them.
		row(lv, 0).performClick();
		assertEquals("回复楼主:", ((TextView) d.findViewById(R.id.reply_edit)).getHint().toString());
		type(d, R.id.reply_edit, "商品饵也行");
		d.findViewById(R.id.btn_reply).performClick();
		waitFor(() -> rows(lv) == 3);
		assertTrue(text(row(lv, 2), R.id.reply_content).contains("楼主"));
		assertEquals("3", blog(t, id).getString("replycount"));
		// Row 1 is my first comment, 用蚯蚓. A long press offers deletion, confirmed through the
		// dialog, and the server count drops from 3 to 2.
		View mine = row(lv, 1);
		shadowOf(mine).getOnLongClickListener().onLongClick(mine);
		confirm();
		waitFor(() -> rows(lv) == 2);
		assertEquals("2", blog(t, id).getString("replycount"));
		assertEquals("评论删除成功", dialogText());
		d.findViewById(R.id.button_title_left).performClick();
		// The detail page's result is passed to the tab by hand from its result code and intent.
		// After that, the feed row shows the new reply count.
		shadowOf(tab).receiveResult(new Intent(tab, DynamicDetailActivity.class), shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		ListView list = feed(tab);
		waitFor(() -> "2".equals(text(row(list, 0), R.id.replycount)));
	}

	@Test
	public void likeAndUnlikeAPostAndAComment() throws Exception {
		String t = other("被赞者");
		String id = blogAdd(t, "大板鲫");
		post("reply_add", "token", t, "keytype", "2", "keyid", id, "content", "自己顶", "parentid", "0");
		DynamicDetailActivity d = openFirst(launchAs("点赞党"));
		ListView lv = replies(d);
		waitFor(() -> rows(lv) == 1);
		d.findViewById(R.id.ll_good).performClick();
		// The count on screen changes at once, while the server count is polled with until,
		// because the request finishes later.
		assertEquals("1", text(d, R.id.good));
		until(() -> blog(t, id).optInt("goodcount") == 1);
		assertEquals("1", blog(token(), id).getString("goodflag"));
		// The author's notices under keytype 6 list the liker first.
		JSONArray notices = list("notice_list", "token", t, "keytype", "6", "page", "0");
		assertEquals("点赞党", notices.getJSONObject(0).getString("nickname"));
		// zanqujian likes the comment; its num in reply_list becomes 1.
		row(lv, 0).findViewById(R.id.zanqujian).performClick();
		until(() -> list("reply_list", "token", token(), "keytype", "2", "keyid", id, "page", "0").getJSONObject(0).optInt("num") == 1);
		d.findViewById(R.id.ll_good).performClick();
		assertEquals("0", text(d, R.id.good));
		until(() -> blog(t, id).optInt("goodcount") == 0);
	}

	/** A favourite taken on my page stays with its post when a header view is tapped before the answer. */
	@Test
	public void aFavouriteOnMyPageKeepsItsPostWhenTheHeaderIsTapped() throws Exception {
		TabActivity tab = launchAs("主页客");
		blogAdd(token(), "晨钓");
		ClientInfoActivity page = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitFor(() -> GroupJobsTest.find(GroupJobsTest.laidOut(page), "晨钓") != null);
		// The favourite is tapped, then the header's zujishuoming before the answer arrives. The
		// count of 1 must still land on the 晨钓 row.
		GroupJobsTest.find(GroupJobsTest.laidOut(page), "晨钓").findViewById(R.id.shoucang).performClick();
		page.findViewById(R.id.zujishuoming).performClick();
		waitFor(() -> "收藏成功".equals(dialogText()));
		assertEquals("1", text(GroupJobsTest.find(GroupJobsTest.laidOut(page), "晨钓"), R.id.shoucang));
	}

	@Test
	public void favouriteAPostAndFindItInMyFavourites() throws Exception {
		blogAdd(other("分享者"), "路亚装备清单");
		TabActivity tab = launchAs("收藏家");
		row(feed(tab), 0).findViewById(R.id.shoucang).performClick();
		waitFor(() -> "收藏成功".equals(dialogText()));
		// radiobutton5 shows MyFragment, whose ll_collect opens the favourites list.
		tab.findViewById(R.id.radiobutton5).performClick();
		tab.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView()
				.findViewById(R.id.ll_collect).performClick();
		CollectActivity collect = follow(tab, CollectActivity.class);
		ListView lv = (ListView) collect.findViewById(R.id.listview);
		waitFor(() -> lv.getAdapter() != null && "路亚装备清单".equals(text(row(lv, 0), R.id.title)));
		// Tapping the same feed button again removes the favourite, and love_list ends up empty.
		row(feed(tab), 0).findViewById(R.id.shoucang).performClick();
		waitFor(() -> "取消收藏成功".equals(dialogText()));
		assertEquals(0, list("love_list", "token", token(), "page", "0").length());
	}

	@Test
	public void shareAPostCountsTheShare() throws Exception {
		String t = other("作者");
		String id = blogAdd(t, "夜钓灯");
		System.setProperty("dyh.location.lat", "30.5");
		System.setProperty("dyh.location.lng", "114.3");
		try {
			TabActivity tab = launchAs("转发者");
			// The share is tapped only after the app has stored a latitude in shared preferences
			// from the properties set above.
			waitFor(() -> !XtomSharedPreferencesUtil.get(tab, "lat").isEmpty());
			row(feed(tab), 0).findViewById(R.id.share).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			until(() -> blog(t, id).optInt("sharecount") == 1);
		} finally {
			// Cleared in finally, so later tests do not see this location.
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
		}
	}

	@Test
	public void aSharedCommunityBecomesAPostOfMineAndAnUnknownKindIsRefused() throws Exception {
		String t = other("分享群");
		String group = post("group_create", "token", t, "name", "夜钓群").getJSONArray("infor").getJSONObject(0).getString("id");
		// Sharing a community (keytype 3) creates a post in my own list whose share_name is the
		// community's name.
		post("share_add", "token", t, "keytype", "3", "keyid", group, "cityname", "武汉");
		assertEquals("夜钓群", list("activity_blog_list", "token", t, "keytype", "4", "keyid", "0", "page", "0").getJSONObject(0).getString("share_name"));
		// An unknown keytype such as 9 is refused with the message keytype错误.
		assertEquals("keytype错误", post("share_add", "token", t, "keytype", "9", "keyid", group).getString("msg"));
	}

	@Test
	public void shareAFieldToMyFeed() throws Exception {
		System.setProperty("dyh.location.lat", "30.5");
		System.setProperty("dyh.location.lng", "114.3");
		try {
			TabActivity tab = launchAs("场主甲");
			post("fishing_field_add", "token", token(), "name", "东湖钓场");
			waitFor(() -> !XtomSharedPreferencesUtil.get(tab, "lat").isEmpty());
			tab.findViewById(R.id.radiobutton5).performClick();
			tab.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName()).getView()
					.findViewById(R.id.ll_fishingfield).performClick();
			MyFishingFieldActivity mine = follow(tab, MyFishingFieldActivity.class);
			ListView lv = (ListView) mine.findViewById(R.id.listview);
			waitFor(() -> lv.getAdapter() != null && "东湖钓场".equals(text(row(lv, 0), R.id.name)));
			row(lv, 0).performClick();
			FishFieldHomePageActivity field = follow(mine, FishFieldHomePageActivity.class);
			waitFor(() -> field.findViewById(R.id.sharediaochang).isShown());
			field.findViewById(R.id.sharediaochang).performClick();
			AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
			// Picks the dialog's last item whatever number of items it shows.
			shadowOf(share).clickOnItem(share.getListView().getCount() - 1);
			waitFor(() -> "操作成功！".equals(dialogText()));
			JSONObject shared = list("activity_blog_list", "token", token(), "keytype", "4", "keyid", "0", "page", "0").getJSONObject(0);
			assertEquals("东湖钓场", shared.getString("share_name"));
		} finally {
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
		}
	}

	@Test
	public void deleteMyPostAndReportAnothers() throws Exception {
		String t = other("违规者");
		String bad = blogAdd(t, "卖电鱼机");
		TabActivity tab = launchAs("巡查员");
		DynamicDetailActivity d = openFirst(tab);
		// On another user's post the right title button opens ReportActivity. An empty report is
		// refused before the text is typed.
		d.findViewById(R.id.button_title_right).performClick();
		ReportActivity report = follow(d, ReportActivity.class);
		report.findViewById(R.id.button_title_right).performClick();
		assertEquals("请输入举报内容", dialogText());
		type(report, R.id.edit, "违法捕鱼");
		report.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "举报提交成功".equals(dialogText()));
		String mine = blogAdd(token(), "我的旧帖");
		ListView lv = feed(tab);
		// My post is created server-side, so a refresh is needed before the feed shows it on top.
		pull(lv).getOnStartListener().onStartRefresh(pull(lv));
		waitFor(() -> "我的旧帖".equals(text(row(lv, 0), R.id.content)));
		DynamicDetailActivity own = openFirst(tab);
		assertEquals("删除", text(own, R.id.button_title_right));
		own.findViewById(R.id.button_title_right).performClick();
		confirm();
		// The server is polled until the deleted post answers 数据不存在.
		until(() -> "数据不存在".equals(post("blog_get", "token", token(), "id", mine).getString("msg")));
		waitFor(() -> "操作成功".equals(dialogText()));
		// Running the main looper for a second lets delayed tasks run, after which the detail page
		// is finishing.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(own.isFinishing());
		// The reported post still exists and leads the feed again: reporting does not remove it.
		waitFor(() -> "卖电鱼机".equals(text(row(lv, 0), R.id.content)));
		assertEquals("卖电鱼机", blog(t, bad).getString("content"));
	}

	@Test
	public void aCatchReportShowsSpeciesAndCountOnMyHomePageAndTheFieldPage() throws Exception {
		TabActivity tab = launchAs("南湖客");
		String field = post("fishing_field_add", "token", token(), "name", "南湖钓场").getJSONArray("infor").getJSONObject(0).getString("id");
		PublicYuHuoActivity yuhuo = catchForm(tab);
		yuhuo.findViewById(R.id.tvto).performClick();
		// The field picker's result is handed back on the intent the form started. It carries the
		// field id and its name.
		shadowOf(yuhuo).receiveResult(shadowOf(yuhuo).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("field_id", field).putExtra("sitenameto", "南湖钓场"));
		type(yuhuo, R.id.species, "草鱼");
		type(yuhuo, R.id.num, "2");
		yuhuo.findViewById(R.id.button_title_right).performClick();
		waitFor(yuhuo::isFinishing);
		// The catch report is listed among the field's posts with keytype "7".
		assertEquals("7", list("activity_blog_list", "token", token(), "keytype", "8", "keyid", field, "page", "0").getJSONObject(0).getString("keytype"));
		waitShown(open(tab, R.id.ll_personalinfo, ClientInfoActivity.class), "鱼种:草鱼", "数量:2条");
		waitShown(visit(tab, "南湖钓场"), "鱼种:草鱼", "数量:2条");
	}

	@Test
	public void likeAndUnlikeFromTheFeedCountOnceEach() throws Exception {
		String t = other("晒鱼人");
		String id = blogAdd(t, "翘嘴三条");
		ListView lv = feed(launchAs("路过的"));
		// The first pass likes the post and expects 1, the second unlikes it and expects 0, on
		// screen and on the server alike.
		for (String count : new String[] { "1", "0" }) {
			row(lv, 0).findViewById(R.id.dogood).performClick();
			// Finishes the requests and runs the main looper, so the answer is applied before the
			// rebuilt row is read.
			finishRequests();
			ShadowLooper.idleMainLooper();
			assertEquals(count, text(row(lv, 0), R.id.goodcount));
			assertEquals(count, blog(t, id).optString("goodcount"));
		}
	}

	@Test
	public void aPostsDetailPageShowsItsPictures() throws Exception {
		TabActivity tab = launchAs("晒图人");
		String picture = publish(tab, "看我的大青鱼", 1).getString("imgurl0big");
		String page = shadowOf((WebView) openFirst(tab).findViewById(R.id.webViewdda)).getLastLoadedUrl();
		// The detail page's HTML must contain an img tag whose src is the large picture URL the
		// server listed for the post.
		assertTrue(new String(new URL(page).openStream().readAllBytes(), "UTF-8").contains("<img src=\"" + picture + "\""));
	}

	@Test
	public void thePostPageShowsTheReplyBoxOnlyAfterComment() throws Exception {
		blogAdd(other("晒鱼人"), "水库鲢鳙");
		DynamicDetailActivity d = openFirst(launchAs("回帖人"));
		// The reply box stays hidden and the like button shown until doreplaycount is tapped;
		// after that they swap.
		assertFalse(d.findViewById(R.id.reply_edit).isShown());
		assertTrue(d.findViewById(R.id.ll_good).isShown());
		d.findViewById(R.id.doreplaycount).performClick();
		assertTrue(d.findViewById(R.id.reply_edit).isShown());
		assertFalse(d.findViewById(R.id.ll_good).isShown());
	}

	@Test
	public void theOwnTagBoxOpensOnlyWithOther() throws Exception {
		PublicNewBlogActivity pub = composer(launchAs("写标签"));
		// The custom-tag field pbedittext stays hidden until the qita button is tapped.
		assertFalse(pub.findViewById(R.id.pbedittext).isShown());
		pub.findViewById(R.id.qita).performClick();
		assertTrue(pub.findViewById(R.id.pbedittext).isShown());
	}
}
