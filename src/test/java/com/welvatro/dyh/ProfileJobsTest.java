package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import com.welvatro.dyh.activity.*;
import com.welvatro.dyh.fragment.MyFragment;

public class ProfileJobsTest extends AppTest {
	/** All texts shown under v, joined by '|'. */
	static String shown(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return "";
		if (v instanceof AdapterView) {
			AdapterView<?> a = (AdapterView<?>) v;
			StringBuilder b = new StringBuilder();
			for (int i = 0; a.getAdapter() != null && i < a.getAdapter().getCount(); i++)
				b.append(shown(a.getAdapter().getView(i, null, a)));
			return b.toString();
		}
		if (v instanceof TextView)
			return ((TextView) v).getText() + "|";
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(shown(((ViewGroup) v).getChildAt(i)));
		return b.toString();
	}

	static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	static void waitShown(Activity a, String text) throws InterruptedException {
		try {
			waitFor(() -> shown(a).contains(text));
		} catch (AssertionError e) {
			throw new AssertionError(text + " not in " + shown(a));
		}
	}

	/** Logs a registered user in through the API: {token, id}. */
	static String[] login(String username) throws Exception {
		JSONObject u = post("client_login", "username", username, "password", "pw1234").getJSONArray("infor").getJSONObject(0);
		return new String[] { u.getString("token"), u.getString("id") };
	}

	static String[] user(String nickname) throws Exception {
		return login(register("pw1234", nickname));
	}

	static String me() {
		return DyhApplication.getInstance_2().getUser_2().getToken();
	}

	static MyFragment mine(TabActivity tab) throws Exception {
		tab.findViewById(R.id.radiobutton5).performClick();
		waitFor(() -> tab.findViewById(R.id.ll_personalinfo) != null);
		return (MyFragment) tab.getSupportFragmentManager().findFragmentByTag(MyFragment.class.getName());
	}

	static <T extends Activity> T open(TabActivity tab, int row, Class<T> c) throws Exception {
		mine(tab);
		tab.findViewById(row).performClick();
		return follow(tab, c);
	}

	static void befriend(String[] a, String[] b) throws Exception {
		post("friend_add", "token", a[0], "client_id", b[1]);
		String notice = post("notice_list", "token", b[0], "keytype", "4", "page", "0").getJSONObject("infor")
				.getJSONArray("listItems").getJSONObject(0).getString("id");
		post("friend_saveoperate", "token", b[0], "friend_id", a[1], "notice_id", notice, "operatetype", "9");
	}

	static int coupons(String token) {
		try {
			return post("discount_list", "token", token, "page", "0").getJSONObject("infor").getInt("totalCount");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void chooseDialogItem(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(which);
	}

	static com.google.zxing.RGBLuminanceSource lum(Bitmap b) {
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return new com.google.zxing.RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
	}

	@Test
	public void homePageOfAFriend() throws Exception {
		TabActivity tab = launchAs("钓翁");
		String[] b = user("渔夫");
		post("blog_add", "token", b[0], "content", "今天钓到三条鲫鱼", "keytype", "1");
		befriend(new String[] { me(), DyhApplication.getInstance_2().getUser_2().getId() }, b);
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "钓翁");
		info.findViewById(R.id.layoutfriends).performClick();
		FriendListActivity friends = follow(info, FriendListActivity.class);
		waitShown(friends, "渔夫");
		System.out.println("FRIENDS " + shown(friends));
	}

	@Test
	public void qrCardAndScan() throws Exception {
		TabActivity tab = launchAs("扫码人");
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "扫码人");
		info.findViewById(R.id.fishavatar).performClick();
		ClientDetailActivity d = follow(info, ClientDetailActivity.class);
		waitShown(d, "扫码人");
		d.findViewById(R.id.ll_2vcode).performClick();
		Client2vcodeActivity card = follow(d, Client2vcodeActivity.class);
		waitShown(card, "扫码人");
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.code)).getDrawable()).getBitmap();
		System.out.println("DIRECT " + new com.google.zxing.MultiFormatReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(lum(code)))).getText());
		CaptureActivity cap = open(tab, R.id.ll_2vcode, CaptureActivity.class);
		cap.findViewById(R.id.scan).performClick();
		chooseDialogItem(0);
		Intent camera = shadowOf(cap).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File f = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) {
			code.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(cap).receiveResult(camera, Activity.RESULT_OK, null);
		System.out.println("CAP " + f.length() + " " + (ShadowAlertDialog.getLatestAlertDialog() == null ? null : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ClientInfoActivity scanned = follow(cap, ClientInfoActivity.class);
		waitShown(scanned, "扫码人");
	}

	static PersonalInfoActivity personalInfo(TabActivity tab) throws Exception {
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitFor(() -> info.findViewById(R.id.button_title_right).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.button_title_right).performClick();
		PersonalInfoActivity pi = follow(info, PersonalInfoActivity.class);
		waitFor(() -> !((TextView) pi.findViewById(R.id.nickname)).getText().toString().isEmpty());
		return pi;
	}

	static void save(Activity edit, String ok) throws Exception {
		edit.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ok.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
	}

	@Test
	public void editProfile() throws Exception {
		TabActivity tab = launchAs("老张");
		PersonalInfoActivity pi = personalInfo(tab);
		pi.findViewById(R.id.ll_nickname).performClick();
		Modify2Activity nick = follow(pi, Modify2Activity.class);
		((TextView) nick.findViewById(R.id.edit)).setText("张大钓");
		save(nick, "昵称修改成功");
		pi = personalInfo(tab);
		pi.findViewById(R.id.ll_age).performClick();
		Modify2Activity age = follow(pi, Modify2Activity.class);
		((TextView) age.findViewById(R.id.edit)).setText("45");
		save(age, "年龄修改成功");
		pi = personalInfo(tab);
		pi.findViewById(R.id.ll_selfsign).performClick();
		ModifyActivity sign = follow(pi, ModifyActivity.class);
		((TextView) sign.findViewById(R.id.edit)).setText("只钓鲫鱼");
		save(sign, "个性签名保存成功");
		pi.findViewById(R.id.ll_position).performClick();
		MyPositionActivity place = follow(pi, MyPositionActivity.class);
		place.findViewById(R.id.ll_friend).performClick();
		save(place, "修改成功");
		pi = personalInfo(tab);
		System.out.println("PI " + shown(pi));
		ClientInfoActivity home = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(home, "张大钓");
		System.out.println("HOME " + shown(home));
	}

	/** A gallery of picture files, as the media provider answers AlbumActivity. */
	public static class Gallery extends android.content.ContentProvider {
		static final ArrayList<String> files = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
			for (String f : files)
				c.addRow(new Object[] { f });
			return c;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static String picture(int color) throws Exception {
		File f = File.createTempFile("pic", ".png");
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f.getPath();
	}

	@Test
	public void album() throws Exception {
		TabActivity tab = launchAs("相册主");
		Gallery.files.clear();
		Gallery.files.add(picture(0xFF3366CC));
		Gallery.files.add(picture(0xFFCC6633));
		org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Gallery());
		MyAlbumActivity album = open(tab, R.id.ll_album, MyAlbumActivity.class);
		AdapterView<?> grid = album.findViewById(R.id.listview);
		waitFor(() -> grid.getAdapter() != null);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		chooseDialogItem(1);
		AlbumActivity pick = follow(album, AlbumActivity.class);
		AdapterView<?> g = pick.findViewById(R.id.gridview);
		g.performItemClick(null, 0, 0);
		g.performItemClick(null, 1, 1);
		pick.findViewById(R.id.button_title_right).performClick();
		shadowOf(album).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		waitFor(() -> grid.getAdapter().getCount() == 3);
		String id = post("img_list", "token", me(), "keytype", "16", "keyid", "0", "page", "0").getJSONObject("infor").getString("totalCount");
		System.out.println("IMGS " + id);
		View first = grid.getAdapter().getView(1, null, grid);
		first.findViewById(R.id.checkbox).performClick();
		album.findViewById(R.id.layoutdelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 2);
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "1张");
		info.findViewById(R.id.xiangce).performClick();
		ClientAlbumActivity other = follow(info, ClientAlbumActivity.class);
		AdapterView<?> og = other.findViewById(R.id.listview);
		waitFor(() -> og.getAdapter() != null && og.getAdapter().getCount() > 0);
		System.out.println("OTHER count " + og.getAdapter().getCount());
	}

	@Test
	public void myPostsAndFavourites() throws Exception {
		TabActivity tab = launchAs("发帖人");
		post("blog_add", "token", me(), "content", "水库夜钓记", "keytype", "1");
		MyDynamicActivity posts = open(tab, R.id.ll_dynamic, MyDynamicActivity.class);
		waitShown(posts, "水库夜钓记");
		String[] b = user("别人");
		String id = post("blog_add", "token", b[0], "content", "鱼竿推荐", "keytype", "1").getJSONArray("infor").getJSONObject(0).getString("id");
		post("love_add", "token", me(), "keytype", "2", "keyid", id);
		CollectActivity c = open(tab, R.id.ll_collect, CollectActivity.class);
		waitShown(c, "鱼竿推荐");
		System.out.println("COLLECT " + shown(c));
	}

	@Test
	public void coupons() throws Exception {
		TabActivity tab = launchAs("领券人");
		post("fishing_field_add", "token", me(), "name", "青山钓场", "chargetype", "10", "charge", "100");
		MyFishingFieldActivity my = open(tab, R.id.ll_fishingfield, MyFishingFieldActivity.class);
		waitShown(my, "青山钓场");
		AdapterView<?> list = my.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).performClick();
		FishFieldHomePageActivity field = follow(my, FishFieldHomePageActivity.class);
		waitFor(() -> field.findViewById(R.id.dianjilingqu) != null && field.findViewById(R.id.dianjilingqu).getVisibility() == View.VISIBLE);
		field.findViewById(R.id.dianjilingqu).performClick();
		waitFor(() -> !field.findViewById(R.id.dianjilingqu).isShown() && coupons(me()) == 1);
		YouhuiquanListActivity y = open(tab, R.id.ll_youhui, YouhuiquanListActivity.class);
		waitShown(y, "青山钓场");
		System.out.println("YHQ " + shown(y));
	}

	@Test
	public void footprints() throws Exception {
		TabActivity tab = launchAs("足迹人");
		String fid = post("fishing_field_add", "token", me(), "name", "绿水钓场").getJSONArray("infor").getJSONObject(0).getString("id");
		post("fishing_field_get", "token", me(), "id", fid);
		ClientInfoActivity info = open(tab, R.id.ll_personalinfo, ClientInfoActivity.class);
		waitShown(info, "绿水钓场");
		info.findViewById(R.id.zujialllayout).performClick();
		MyZuJIActivity z = follow(info, MyZuJIActivity.class);
		waitShown(z, "绿水钓场");
		info.findViewById(R.id.grrenchengjiu).performClick();
		GeRenChengJiuActivity g = follow(info, GeRenChengJiuActivity.class);
		Thread.sleep(300);
		waitFor(() -> true);
		System.out.println("RANK " + shown(g));
	}
}
