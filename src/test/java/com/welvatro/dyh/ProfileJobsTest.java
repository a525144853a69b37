/*
 * Exercises the profile screens under Robolectric against the test server: API posts set up users,
 * posts, fields and favourites, then clicks drive the real activities and the tests check what
 * each screen shows. shown flattens a view tree into its visible texts, and waitShown polls it, so
 * asynchronous loading only delays a check. Most flows start at launchAs, step into the fifth tab
 * with open, and pass each screen with its expected next class to follow. Gallery is registered
 * under the "media" authority so the album picker lists the paths in the static Gallery.files,
 * which tests clear before filling.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import com.welvatro.dyh.activity.AlbumActivity;
import com.welvatro.dyh.activity.CaptureActivity;
import com.welvatro.dyh.activity.Client2vcodeActivity;
import com.welvatro.dyh.activity.ClientAlbumActivity;
import com.welvatro.dyh.activity.ClientDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.CollectActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishFieldZuJiActivity;
import com.welvatro.dyh.activity.FriendListActivity;
import com.welvatro.dyh.activity.Modify2Activity;
import com.welvatro.dyh.activity.ModifyActivity;
import com.welvatro.dyh.activity.MyAlbumActivity;
import com.welvatro.dyh.activity.MyDynamicActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.activity.MyPositionActivity;
import com.welvatro.dyh.activity.PersonalInfoActivity;
import com.welvatro.dyh.activity.ShowLargeDuoPicActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.activity.YouhuiquanGuizeActivity;
import com.welvatro.dyh.activity.YouhuiquanListActivity;

/** Profile jobs: home page, profile editing, QR card, album, my posts, favourites, coupons, footprints. */
public class ProfileJobsTest extends AppTest {
	/** A gallery of picture files, as the media provider answers AlbumActivity. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by every test in the JVM because it is static; tests that pick pictures clear it
		 * first so earlier files do not show up.
		 */
		static final ArrayList<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One row per path, with the path as the only value, so the caller's projection must
			// name exactly one column: addRow needs one value per column.
			MatrixCursor c = new MatrixCursor(projection);
			for (String f : files)
				c.addRow(new Object[] { f });
			return c;
		}

		/**
		 * The other provider operations answer with null or zero rows changed, so only query
		 * carries data.
		 */
		@Override
		public String getType(Uri uri) {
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

	/** The texts a view shows (list rows included), each followed by '|'. */
	private static String shown(View v) {
		// A hidden view adds nothing, and since the recursion stops there, neither do any of its
		// children.
		if (v.getVisibility() != View.VISIBLE)
			return "";
		StringBuilder b = new StringBuilder();
		// AdapterView is checked before ViewGroup because it is one; rows come fresh from the
		// adapter with getView, so rows that are not laid out count too, and a null adapter ends
		// the loop at once.
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++)
				b.append(shown(a.getAdapter().getView(i, null, a)));
		} else if (v instanceof TextView)
			b.append(((TextView) v).getText()).append('|');
		else if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				b.append(shown(((ViewGroup) v).getChildAt(i)));
		// The '|' after each text lets tests match a whole text: "水库夜钓记1|" is not found in
		// "水库夜钓记11|", because there "记" is followed by "11|".
		return b.toString();
	}

	/**
	 * All texts must be on screen in the same pass.
	 */
	static void waitShown(Activity a, String... texts) throws InterruptedException {
		try {
			waitFor(() -> {
				String s = shown(a.getWindow().getDecorView());
				for (String t : texts)
					if (!s.contains(t))
						return false;
				return true;
			});
		} catch (AssertionError e) {
			// When waitFor gives up, the error names the texts asked for and everything the screen
			// did show.
			throw new AssertionError(String.join(", ", texts) + " not in " + shown(a.getWindow().getDecorView()));
		}
	}

	/** The row as the list shows it. */
	private static View row(Activity a, int list, int position) throws InterruptedException {
		// getChildAt counts only laid-out rows from the first visible one, so this waits until the
		// list has laid out more than position rows.
		AdapterView<?> l = a.findViewById(list);
		waitFor(() -> l.getChildCount() > position);
		return l.getChildAt(position);
	}

	private static String dialogText() {
		// The latest dialog may be left over from an earlier step; a null message comes back as
		// the string "null", and no dialog at all as null.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Logs a new user in through the API: {token, id}. */
	private static String[] user(String nickname) throws Exception {
		// register's result is used as the user name with the same fixed password; token and id
		// come from the first element of the "infor" array.
		JSONObject u = post("client_login", "username", register("pw1234", nickname), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0);
		return new String[] { u.getString("token"), u.getString("id") };
	}

	private static String[] me() {
		// The user the app is logged in as, in the same {token, id} order as user.
		return new String[] { DyhApplication.getInstance().getUser().getToken(), DyhApplication.getInstance().getUser().getId() };
	}

	private static String id(JSONObject reply) throws Exception {
		return reply.getJSONArray("infor").getJSONObject(0).getString("id");
	}

	/**
	 * Here "infor" is an object carrying totalCount, unlike id where it is an array.
	 */
	private static int total(String endpoint, String... kv) throws Exception {
		return post(endpoint, kv).getJSONObject("infor").getInt("totalCount");
	}

	private interface Query {
		boolean holds() throws Exception;
	}

	/** Waits until the server's answer meets the condition. */
	private static void waitServer(Query q) throws InterruptedException {
		waitFor(() -> {
			try {
				return q.holds();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** Opens a row of the "me" tab. */
	static <T extends Activity> T open(TabActivity tab, int row, Class<T> c) throws Exception {
		// The row may not exist until the tab's page is built, hence the wait before clicking it.
		tab.findViewById(R.id.radiobutton5).performClick();
		waitFor(() -> tab.findViewById(row) != null);
		tab.findViewById(row).performClick();
		return follow(tab, c);
	}

	private static void befriend(String[] a, String[] b) throws Exception {
		// a asks b to be friends; b takes the first notice of keytype 4 as that request and
		// answers it with operatetype 9, after which homePagesOfMeAndAFriend expects "好友" on b's
		// page.
		post("friend_add", "token", a[0], "client_id", b[1]);
		String notice = post("notice_list", "token", b[0], "keytype", "4", "page", "0").getJSONObject("infor")
				.getJSONArray("listItems").getJSONObject(0).getString("id");
		post("friend_saveoperate", "token", b[0], "friend_id", a[1], "notice_id", notice, "operatetype", "9");
	}

	private static String picture(int color) throws Exception {
		// A 40 by 30 PNG of one colour in a temporary file, so it carries no QR code; the path is
		// returned.
		File f = File.createTempFile("pic", ".png");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f.getPath();
	}

	/** Picks the first n gallery pictures through the '从相册选择' way of an image dialog. */
	private static void pickFromGallery(Activity from, int n) throws Exception {
		// Needs an image-source dialog as the latest dialog; item 1 is the gallery way, which
		// opens AlbumActivity over the registered provider.
		ShadowContentResolver.registerProviderInternal("media", new Gallery());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlbumActivity pick = follow(from, AlbumActivity.class);
		AdapterView<?> grid = pick.findViewById(R.id.gridview);
		// Taps the first n cells, then confirms with the title button; n must not exceed
		// Gallery.files.size().
		for (int i = 0; i < n; i++)
			grid.performItemClick(null, i, i);
		pick.findViewById(R.id.button_title_right).performClick();
		// Robolectric does not pass results between activities by itself, so the picker's result
		// is handed back with the intent it was started with.
		shadowOf(from).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
	}

	private static PersonalInfoActivity personalInfo(TabActivity tab) throws Exception {
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		// The title button appears only once the profile has loaded, and the nickname wait makes
		// the editor show server data before a test reads or changes it.
		waitFor(() -> info.findViewById(R.id.button_title_right).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.button_title_right).performClick();
		PersonalInfoActivity pi = follow(info, PersonalInfoActivity.class);
		waitFor(() -> ((TextView) pi.findViewById(R.id.nickname)).length() > 0);
		return pi;
	}

	private static void save(Activity edit, String text, String answer) throws Exception {
		// A null text keeps what the screen already holds, as for the position choice, which has
		// no edit box.
		if (text != null)
			((TextView) edit.findViewById(R.id.edit)).setText(text);
		edit.findViewById(R.id.button_title_right).performClick();
		// Waits for the exact message, so a different reply such as a refusal fails the wait.
		waitFor(() -> answer.equals(dialogText()));
	}

	static FishFieldHomePageActivity visit(TabActivity tab, String name) throws Exception {
		// Row 0 is opened once the name is shown, so callers visit their only field, or the one
		// listed first.
		MyFishingFieldActivity mine = open(tab, R.id.ll_fishingfield, MyFishingFieldActivity.class);
		waitShown(mine, name);
		row(mine, R.id.listview, 0).performClick();
		FishFieldHomePageActivity field = follow(mine, FishFieldHomePageActivity.class);
		waitShown(field, name);
		return field;
	}

	/** My home page, then through my friend list the first friend's home page. */
	private static ClientInfoActivity friendsHome(TabActivity tab, String me, String friend) throws Exception {
		ClientInfoActivity mine = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(mine, "个人主页", me);
		mine.findViewById(R.id.layoutfriends).performClick();
		FriendListActivity friends = follow(mine, FriendListActivity.class);
		waitShown(friends, friend);
		// The first friend's avatar leads to that friend's home page.
		row(friends, R.id.listview, 0).findViewById(R.id.avatar).performClick();
		return follow(friends, ClientInfoActivity.class);
	}

	@Test
	public void homePagesOfMeAndAFriend() throws Exception {
		TabActivity tab = launchAs("钓翁");
		String[] b = user("渔夫");
		// b's post lets the test find it on b's home page once they are friends.
		post("blog_add", "token", b[0], "content", "今天钓到三条鲫鱼", "keytype", "1");
		befriend(me(), b);
		ClientInfoActivity his = friendsHome(tab, "钓翁", "渔夫");
		waitShown(his, "渔夫", "今天钓到三条鲫鱼", "好友");
		his.findViewById(R.id.fishavatar).performClick();
		waitShown(follow(his, ClientDetailActivity.class), "详细资料", "渔夫");
	}

	@Test
	public void editProfileShowsOnTheHomePage() throws Exception {
		TabActivity tab = launchAs("老张");
		PersonalInfoActivity pi = personalInfo(tab);
		pi.findViewById(R.id.ll_nickname).performClick();
		// Each edit reopens the personal info screen so the next one starts from freshly loaded
		// data.
		save(follow(pi, Modify2Activity.class), "张大钓", "昵称修改成功");
		pi = personalInfo(tab);
		pi.findViewById(R.id.ll_age).performClick();
		save(follow(pi, Modify2Activity.class), "45", "年龄修改成功");
		pi = personalInfo(tab);
		pi.findViewById(R.id.ll_selfsign).performClick();
		save(follow(pi, ModifyActivity.class), "只钓鲫鱼", "个性签名保存成功");
		pi = personalInfo(tab);
		pi.findViewById(R.id.ll_position).performClick();
		MyPositionActivity place = follow(pi, MyPositionActivity.class);
		// ll_friend is taken as the visibility choice that later shows as "好友可见".
		place.findViewById(R.id.ll_friend).performClick();
		save(place, null, "修改成功");
		pi = personalInfo(tab);
		Gallery.files.clear();
		Gallery.files.add(picture(0xFF3366CC));
		pi.findViewById(R.id.ll_avatar).performClick();
		pickFromGallery(pi, 1);
		// The avatar upload runs in the background, so this waits until the server's profile has
		// an avatar.
		waitServer(() -> !post("client_get", "token", me()[0], "id", me()[1]).getJSONArray("infor").getJSONObject(0).getString("avatar").isEmpty());
		waitShown(personalInfo(tab), "张大钓", "45", "只钓鲫鱼", "好友可见");
		// The home page adds its own wording: age 45 shows as "45岁" and the signature after "签名 :
		// ".
		waitShown(open(tab, R.id.ll_personalinfo, ClientInfoActivity.class), "张大钓", "45岁", "签名 : 只钓鲫鱼");
	}

	@Test
	public void badAgeOrEmptyNicknameIsRefusedBeforeAnyRequest() throws Exception {
		TabActivity tab = launchAs("小周");
		PersonalInfoActivity pi = personalInfo(tab);
		pi.findViewById(R.id.ll_age).performClick();
		Modify2Activity age = follow(pi, Modify2Activity.class);
		// Both 0 and 200 are refused on the same screen, which stays open after each refusal.
		save(age, "0", "请输入正常的年龄");
		save(age, "200", "请输入正常的年龄");
		pi.findViewById(R.id.ll_nickname).performClick();
		// A single space counts as empty.
		save(follow(pi, Modify2Activity.class), " ", "昵称不能为空");
		JSONObject u = post("client_get", "token", me()[0], "id", me()[1]).getJSONArray("infor").getJSONObject(0);
		// The server still holds the first nickname and an empty age, so none of the refused edits
		// was sent.
		assertEquals("小周", u.getString("nickname"));
		assertEquals("", u.getString("age"));
	}

	@Test
	public void qrCardIsScannedToTheOwnersHomePage() throws Exception {
		TabActivity tab = launchAs("扫码人");
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "扫码人");
		info.findViewById(R.id.fishavatar).performClick();
		ClientDetailActivity detail = follow(info, ClientDetailActivity.class);
		waitShown(detail, "扫码人");
		detail.findViewById(R.id.ll_2vcode).performClick();
		Client2vcodeActivity card = follow(detail, Client2vcodeActivity.class);
		waitShown(card, "二维码名片", "扫码人");
		// The bitmap the card shows is what gets scanned below.
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.code)).getDrawable()).getBitmap();
		CaptureActivity scan = open(tab, R.id.ll_2vcode, CaptureActivity.class);
		scan.findViewById(R.id.scan).performClick();
		// Item 0 is the camera way; the started capture intent names through EXTRA_OUTPUT the file
		// the app will read.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(scan).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The output file's folder may not exist yet, so it is made before the code image is
		// written there.
		photo.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(photo)) {
			code.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		// The data intent is null, as from a camera that only wrote the file.
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		ClientInfoActivity owner = follow(scan, ClientInfoActivity.class);
		// The scanned card leads to the page of the user who showed it.
		assertEquals(me()[1], owner.getIntent().getStringExtra("id"));
		waitShown(owner, "扫码人");
	}

	@Test
	public void scanningAPictureWithoutACodeSaysSo() throws Exception {
		CaptureActivity scan = open(launchAs("无码人"), R.id.ll_2vcode, CaptureActivity.class);
		scan.findViewById(R.id.scan).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(scan).getNextStartedActivity();
		// A one-colour picture put where the camera would write it.
		new File(picture(0xFFFFFFFF)).renameTo(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(scan).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("未识别到二维码", dialogText());
		// Nothing is started after a failed scan.
		assertEquals(null, shadowOf(scan).getNextStartedActivity());
	}

	@Test
	public void albumUploadListDeleteAndView() throws Exception {
		TabActivity tab = launchAs("相册主");
		Gallery.files.clear();
		Gallery.files.add(picture(0xFF3366CC));
		Gallery.files.add(picture(0xFFCC6633));
		MyAlbumActivity album = open(tab, R.id.ll_album, MyAlbumActivity.class);
		AdapterView<?> grid = album.findViewById(R.id.listview);
		waitFor(() -> grid.getAdapter() != null);
		album.findViewById(R.id.layoutdelete).performClick();
		// Deleting with nothing checked is refused before any confirmation dialog.
		assertEquals("请选择要删除的图片", dialogText());
		// Row 0's button opens the image-source dialog that pickFromGallery expects.
		row(album, R.id.listview, 0).findViewById(R.id.button).performClick();
		pickFromGallery(album, 2);
		// After two uploads the grid has three cells: one more than the server's two pictures, as
		// the next line checks.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals(2, total("img_list", "token", me()[0], "keytype", "16", "keyid", "0", "page", "0"));
		// Checks one picture; the confirmed delete leaves two cells and one picture on the server.
		row(album, R.id.listview, 1).findViewById(R.id.checkbox).performClick();
		album.findViewById(R.id.layoutdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals(1, total("img_list", "token", me()[0], "keytype", "16", "keyid", "0", "page", "0"));
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		// The home page counts the remaining picture as "1张".
		waitShown(info, "1张");
		info.findViewById(R.id.xiangce).performClick();
		ClientAlbumActivity theirs = follow(info, ClientAlbumActivity.class);
		AdapterView<?> pictures = theirs.findViewById(R.id.listview);
		// The album seen from the home page shows exactly one cell for the one picture.
		waitFor(() -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 1);
		row(theirs, R.id.listview, 0).findViewById(R.id.imageview).performClick();
		follow(theirs, ShowLargeDuoPicActivity.class);
	}

	@Test
	public void myPostsListOnlyMineByPagesOf20() throws Exception {
		TabActivity tab = launchAs("发帖人");
		post("blog_add", "token", user("路人")[0], "content", "别人的帖子", "keytype", "1");
		// Posts 水库夜钓记0 to 水库夜钓记20, 21 in all, so one is left for a second page of 20.
		for (int i = 0; i <= 20; i++)
			post("blog_add", "token", me()[0], "content", "水库夜钓记" + i, "keytype", "1");
		MyDynamicActivity posts = open(tab, R.id.ll_dynamic, MyDynamicActivity.class);
		// Page 0 shows the 20 newest, 20 down to 1; 0 is left for page 1, which the API shows
		// holds one post.
		waitShown(posts, "我的动态", "水库夜钓记20", "水库夜钓记1|");
		assertFalse(shown(posts.getWindow().getDecorView()).contains("别人的帖子"));
		assertFalse(shown(posts.getWindow().getDecorView()).contains("水库夜钓记0|"));
		assertEquals(1, post("activity_blog_list", "token", me()[0], "keytype", "4", "page", "1")
				.getJSONObject("infor").getJSONArray("listItems").length());
	}

	@Test
	public void favouritesListAndRemoveOne() throws Exception {
		TabActivity tab = launchAs("收藏人");
		String[] b = user("别人");
		for (String content : new String[] { "鱼竿推荐", "饵料配方" })
			post("love_add", "token", me()[0], "keytype", "2", "keyid", id(post("blog_add", "token", b[0], "content", content, "keytype", "1")));
		CollectActivity loves = open(tab, R.id.ll_collect, CollectActivity.class);
		waitShown(loves, "我的收藏", "鱼竿推荐", "饵料配方");
		// A long press on row 0 asks to delete it, confirmed with the positive button.
		row(loves, R.id.listview, 0).performLongClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> "删除成功".equals(dialogText()));
		assertEquals(1, total("love_list", "token", me()[0], "page", "0"));
		// The reopened list still shows 鱼竿推荐, the post favourited first.
		waitShown(open(tab, R.id.ll_collect, CollectActivity.class), "鱼竿推荐");
	}

	@Test
	public void takeTodaysCouponAtAFieldOncePerDay() throws Exception {
		TabActivity tab = launchAs("领券人");
		// Only this field gets chargetype and charge values; the one added below without them
		// gives no coupon.
		String field = id(post("fishing_field_add", "token", me()[0], "name", "青山钓场", "chargetype", "10", "charge", "100"));
		FishFieldHomePageActivity home = visit(tab, "青山钓场");
		View take = home.findViewById(R.id.dianjilingqu);
		waitFor(() -> take.getVisibility() == View.VISIBLE);
		take.performClick();
		waitServer(() -> total("discount_list", "token", me()[0], "page", "0") == 1);
		// Today's date in the pattern the coupon list shows, e.g. "可用日期:" followed by a date such
		// as 2024-05-01.
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		YouhuiquanListActivity coupons = open(tab, R.id.ll_youhui, YouhuiquanListActivity.class);
		waitShown(coupons, "优惠券", "￥10元", "青山钓场", "可用日期:" + today);
		coupons.findViewById(R.id.yhqguize).performClick();
		waitShown(follow(coupons, YouhuiquanGuizeActivity.class), "优惠券规则", "每个钓场每天可领取一张");
		FishFieldHomePageActivity again = visit(tab, "青山钓场");
		// After taking today's coupon, the take button is INVISIBLE on a new visit.
		assertEquals(View.INVISIBLE, again.findViewById(R.id.dianjilingqu).getVisibility());
		JSONObject twice = post("blog_add", "token", me()[0], "field_id", field, "keytype", "2");
		// A second claim at the same field the same day gets status 0, and the count below stays
		// at one coupon.
		assertEquals(0, twice.getInt("status"));
		String plain = id(post("fishing_field_add", "token", me()[0], "name", "无券钓场"));
		assertEquals(0, post("blog_add", "token", me()[0], "field_id", plain, "keytype", "2").getInt("status"));
		assertEquals(1, total("discount_list", "token", me()[0], "page", "0"));
	}

	@Test
	public void footprintsVisitorsAndPersonalRanking() throws Exception {
		TabActivity tab = launchAs("足迹人");
		String field = id(post("fishing_field_add", "token", me()[0], "name", "绿水钓场"));
		post("blog_add", "token", me()[0], "content", "鲤鱼一条", "keytype", "1", "field_id", field, "species", "鲤鱼", "num", "3.5", "address", "济南");
		FishFieldHomePageActivity home = visit(tab, "绿水钓场");
		home.findViewById(R.id.guanzhulayout).performClick();
		// The first tap's start is read off the queue here, so follow below gets the second tap's
		// screen.
		assertEquals(ShowZuJiActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.guanzhulayout).performClick();
		waitShown(follow(home, FishFieldZuJiActivity.class), "足迹", "足迹人");
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "绿水钓场");
		info.findViewById(R.id.zujialllayout).performClick();
		waitShown(follow(info, MyZuJIActivity.class), "个人足迹", "绿水钓场");
		info.findViewById(R.id.grrenchengjiu).performClick();
		// The ranking shows the weight 3.5 posted above and one visit as "1次".
		waitShown(follow(info, GeRenChengJiuActivity.class), "个人排行", "3.5", "1次");
	}

	/** Once my coupons are loaded the spinner gives way to their list. */
	@Test
	public void myCouponsAreNotLeftBehindTheSpinner() throws Exception {
		TabActivity tab = launchAs("查券人");
		String field = id(post("fishing_field_add", "token", me()[0], "name", "白沙钓场", "chargetype", "10", "charge", "100"));
		post("blog_add", "token", me()[0], "field_id", field, "keytype", "2");
		YouhuiquanListActivity coupons = open(tab, R.id.ll_youhui, YouhuiquanListActivity.class);
		waitShown(coupons, "白沙钓场");
		// The spinner must be GONE and the list layout VISIBLE once the coupon is shown.
		waitFor(() -> coupons.findViewById(R.id.yhqgressbar).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.yhqrefreshLoadmoreLayout).getVisibility());
	}

	@Test
	public void anotherUsersAlbumOffersNoDelete() throws Exception {
		TabActivity tab = launchAs("看相册");
		befriend(me(), user("晒相册"));
		ClientInfoActivity his = friendsHome(tab, "看相册", "晒相册");
		waitShown(his, "晒相册");
		his.findViewById(R.id.xiangce).performClick();
		// isShown is false when the delete bar or any parent is not visible.
		assertFalse(follow(his, ClientAlbumActivity.class).findViewById(R.id.layoutdelete).isShown());
	}

	@Test
	public void profileRankAndFootprintAreTheUsersOwn() throws Exception {
		TabActivity tab = launchAs("自家人");
		String[] b = user("别家人");
		String field = id(post("fishing_field_add", "token", me()[0], "name", "碧波钓场"));
		post("blog_add", "token", b[0], "content", "青鱼一条", "keytype", "1", "field_id", field, "species", "青鱼", "num", "2", "address", "济南");
		post("blog_add", "token", me()[0], "content", "鲫鱼一条", "keytype", "1", "field_id", field, "species", "鲫鱼", "num", "1", "address", "济南");
		// My rank as the ranking API gives it, expected after my species on the home page.
		String rank = post("fishing_ranking_list", "token", me()[0], "keytype", "9").getJSONArray("infor").getJSONObject(0)
				.getJSONArray("dairy").getJSONObject(0).getString("rank");
		visit(tab, "碧波钓场");
		// regdate of my footprint at the field, made by the visit just above.
		String mine = post("fishing_field_list", "token", me()[0], "keytype", "8", "page", "0").getJSONObject("infor")
				.getJSONArray("listItems").getJSONObject(0).getString("regdate");
		// Waits over a second so that b's later view of the field carries a different timestamp
		// from mine.
		Thread.sleep(1100);
		post("fishing_field_get", "token", b[0], "id", field);
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "碧波钓场", "鲫鱼|" + rank + "|");
		info.findViewById(R.id.zujialllayout).performClick();
		// My footprint must still show my own regdate, not the time of b's later view.
		waitShown(follow(info, MyZuJIActivity.class), "碧波钓场", mine);
	}

	/** My own home page offers no 加好友/私聊 bar and no reply box. */
	@Test
	public void myOwnHomePageOffersNoFriendBarOrReplyBox() throws Exception {
		TabActivity tab = launchAs("钓痴");
		ClientInfoActivity mine = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(mine, "个人主页", "钓痴");
		// No "私聊" text anywhere on the page, and the reply button not shown.
		assertFalse(shown(mine.getWindow().getDecorView()).contains("私聊"));
		assertFalse(mine.findViewById(R.id.btn_reply).isShown());
	}
}
