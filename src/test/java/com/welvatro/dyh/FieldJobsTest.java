/*
 * Drives the fishing-field screens under Robolectric against the base class's server. It covers
 * opening a field's page from the home list or the user's own list, joining and leaving, editing,
 * correcting, notices, claiming by vote, paying, album pictures, map positions and the
 * multi-screen create flow. Users and fields are mostly made through the HTTP API (tokenOf,
 * addField); the app is then launched with launchAs and moved by clicks, with follow waiting for
 * each started screen and waitFor polling views and server state. Child results (map, type, album,
 * crop) are fed back by hand with receiveResult, in the order the screens started them. Location
 * comes from saved preferences or from dyh.location properties.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.baidu.mapapi.map.MapView;

import com.welvatro.dyh.activity.BianjiPlaceActivityNew;
import com.welvatro.dyh.activity.FishFieldOpenS0Activity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.FishFieldOpenS1Activity;
import com.welvatro.dyh.activity.PayOrderActivity;
import com.welvatro.dyh.activity.RenewFee1Activity;
import com.welvatro.dyh.activity.RenewFee2Activity;
import com.welvatro.dyh.activity.CreateFieldMapAcitivity;
import com.welvatro.dyh.activity.CreatePlaceActivityNew;
import com.welvatro.dyh.activity.FieldAlbumActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.FishFieldMapActivity;
import com.welvatro.dyh.activity.RouteSearchActivity;
import com.welvatro.dyh.kongjian.BNDemoGuideActivity;
import com.welvatro.dyh.activity.MyFishingActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.activity.PublicAnnounceActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.fragment.MyFishingFriendFragment;

public class FieldJobsTest extends AppTest {
	/**
	 * The token of the user the app is logged in as, so it is valid only after launch or launchAs
	 * has logged someone in.
	 */
	private static String token() {
		return DyhApplication.getInstance().getUser().getToken();
	}

	/** A second user, registered and logged in through the server's API. */
	private static String tokenOf(String nickname) throws Exception {
		// Registers with a fixed password and logs in through client_login, leaving the app's own
		// saved login untouched.
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234").getJSONArray("infor")
				.getJSONObject(0).getString("token");
	}

	/** A field made through the server's API; identity "1" makes its creator the owner. */
	private static String addField(String token, String name, String identity) throws Exception {
		// Every field made here shares one address, the phone 13900001111 and a box around (117.0,
		// 36.6); tests assert these back, for example the phone shown on the page and the phone
		// kept after a correction. Returns field_id from the first infor item.
		return post("fishing_field_add", "token", token, "name", name, "address", "山东省济南市历下区", "lng", "117.0",
				"lat", "36.6", "lng_w", "116.99", "lng_e", "117.01", "lat_n", "36.61", "lat_s", "36.59", "identity", identity,
				"mobile", "13900001111", "content", "水深两米", "fieldtype", "黑坑", "feeflag", "1")
				.getJSONArray("infor").getJSONObject(0).getString("field_id");
	}

	private static JSONObject field(String token, String id) {
		// Checked exceptions are wrapped so that this can run inside waitFor's BooleanSupplier
		// lambdas, which cannot throw them.
		try {
			return post("fishing_field_get", "token", token, "id", id).getJSONArray("infor").getJSONObject(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * First page only (page 0) of the fields matching keytype and keyid.
	 */
	private static JSONArray fields(String token, String keytype, String keyid) throws Exception {
		return post("fishing_field_list", "token", token, "keytype", keytype, "keyid", keyid, "page", "0")
				.getJSONObject("infor").getJSONArray("listItems");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Gives "" when no alert exists yet; otherwise the latest alert's message, even if that alert
	 * came from an earlier step.
	 */
	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/** The row of a list whose text holds s, clicked as a user would. */
	private static void click(ListView list, String s) throws Exception {
		// Waits until the adapter yields a matching row, then looks it up again, because find
		// builds fresh row views on every call.
		waitFor(() -> find(list, s) != null);
		View v = find(list, s);
		(v.findViewById(R.id.allitme) != null ? v.findViewById(R.id.allitme) : v).performClick();
	}

	/**
	 * Rows are built anew with getView(i, null, list), so the returned view is not the one on
	 * screen, though its clicks still reach the listeners the adapter set. Returns null while no
	 * adapter is set, else the first matching row.
	 */
	private static View find(ListView list, String s) {
		if (list.getAdapter() == null)
			return null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (holds(v, s))
				return v;
		}
		return null;
	}

	/**
	 * Depth-first search matching by substring; subclasses of TextView such as Button and EditText
	 * count as text.
	 */
	private static boolean holds(View v, String s) {
		if (v instanceof TextView)
			return ((TextView) v).getText().toString().contains(s);
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				if (holds(((android.view.ViewGroup) v).getChildAt(i), s))
					return true;
		return false;
	}

	private static FishFieldHomePageActivity openMyField(TabActivity tab, String name) throws Exception {
		// The fishing-field entry exists only once the fifth tab's content is shown, hence the
		// wait before clicking it.
		tab.findViewById(R.id.radiobutton5).performClick();
		waitFor(() -> tab.findViewById(R.id.ll_fishingfield) != null);
		tab.findViewById(R.id.ll_fishingfield).performClick();
		MyFishingFieldActivity mine = follow(tab, MyFishingFieldActivity.class);
		click(mine.findViewById(R.id.listview), name);
		return opened(mine, name);
	}

	private static FishFieldHomePageActivity openFromHome(TabActivity tab, String name) throws Exception {
		// The home fragment is found by its class name, used as its tag.
		FirstPageFragment home = (FirstPageFragment) tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName());
		click(home.getView().findViewById(R.id.listview), name);
		return opened(tab, name);
	}

	private static FishFieldHomePageActivity opened(Activity from, String name) throws Exception {
		// Waiting for the name means the page has loaded the field, so callers can read its other
		// views directly.
		FishFieldHomePageActivity home = follow(from, FishFieldHomePageActivity.class);
		waitFor(() -> name.equals(text(home, R.id.diaochangmingzi)));
		return home;
	}

	@Test
	public void fieldHomePageShowsInfoNoticeWeatherAndCallsTheOwner() throws Exception {
		// Weather requests go to a path on the same server, and the saved city name is what the
		// page uses to ask for weather.
		System.setProperty("dyh.weather_root", System.getProperty("dyh.sys_root") + "weather/");
		xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "cityname", "北京");
		TabActivity tab = launchAs("场主甲");
		String id = addField(token(), "月亮湾钓场", "1");
		// The notice exists before the page opens, so the page shows it on its first load.
		post("announce_add", "token", token(), "keytype", "1", "keyid", id, "content", "周六放鱼");
		FishFieldHomePageActivity home = openMyField(tab, "月亮湾钓场");
		assertEquals("山东省济南市历下区", text(home, R.id.diaochangdizhi));
		assertEquals("13900001111", text(home, R.id.dc_haoma));
		assertEquals("周六放鱼", text(home, R.id.gonggao));
		View weather = home.findViewById(R.id.weatherIn);
		// The weather view's text is read from its mText field by reflection, not through a
		// TextView cast.
		waitFor(() -> String.valueOf((Object) ReflectionHelpers.getField(weather, "mText")).startsWith("晴  22℃  钓鱼指数"));
		home.findViewById(R.id.callchangzhu).performClick();
		// After confirming, the page starts ACTION_CALL with a tel: URI for the field's phone.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900001111", call.getDataString());
		home.findViewById(R.id.gonggaolayout).performClick();
		Activity notices = follow(home, FieldNoticeListActivity.class);
		waitFor(() -> find(notices.findViewById(R.id.listview), "周六放鱼") != null);
	}

	@Test
	public void joinMuteAndLeaveAField() throws Exception {
		String owner = tokenOf("场主乙");
		String id = addField(owner, "柳树湾钓场", "1");
		TabActivity tab = launchAs("钓友丙");
		FishFieldHomePageActivity home = openFromHome(tab, "柳树湾钓场");
		// For a non-member, this button joins; after joining, the joined list (keytype 2) holds
		// one field.
		home.findViewById(R.id.shoucangdiaochang).performClick();
		waitFor(() -> "加入成功".equals(dialog()));
		assertEquals(1, fields(token(), "2", "0").length());
		// Once joined, the same button opens the group settings instead.
		home.findViewById(R.id.shoucangdiaochang).performClick();
		FieldGroupSettingActivity settings = follow(home, FieldGroupSettingActivity.class);
		((android.widget.CheckBox) settings.findViewById(R.id.qlmessagecheck)).setChecked(true);
		// Ticking the shield box sends at once; the field as this user reads it then reports
		// shield "1".
		waitFor(() -> "1".equals(field(token(), id).optString("shield")));
		settings.findViewById(R.id.exitfield).performClick();
		// Leaving is confirmed by a toast, not an alert, and the joined list is empty afterwards.
		waitFor(() -> "退出成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, fields(token(), "2", "0").length());
	}

	@Test
	public void aGuestWhoJoinsIsSentToLogIn() throws Exception {
		addField(tokenOf("场主丑"), "桃花潭钓场", "1");
		TabActivity tab = launch();
		FishFieldHomePageActivity home = openFromHome(tab, "桃花潭钓场");
		home.findViewById(R.id.shoucangdiaochang).performClick();
		// follow asserts that the next screen started is the login screen.
		follow(home, LoginActivity.class);
	}

	@Test
	public void ownerListsAndEditsHisField() throws Exception {
		TabActivity tab = launchAs("场主丁");
		String id = addField(token(), "青石滩钓场", "1");
		FishFieldHomePageActivity home = openMyField(tab, "青石滩钓场");
		// For the owner, the same button opens the edit screen rather than joining.
		home.findViewById(R.id.shoucangdiaochang).performClick();
		BianjiPlaceActivityNew edit = follow(home, BianjiPlaceActivityNew.class);
		((TextView) edit.findViewById(R.id.nickname)).setText("青石滩垂钓园");
		pickFromAlbum(edit, edit.findViewById(R.id.choosePicture));
		edit.findViewById(R.id.button_title_right).performClick();
		// Waits for both the new name and one stored picture, since they may arrive separately.
		waitFor(() -> "青石滩垂钓园".equals(field(token(), id).optString("name")) && "1".equals(field(token(), id).optString("imgcount")));
		String other = tokenOf("路人");
		// Another user sending fishing_field_add with this id is refused.
		JSONObject refused = post("fishing_field_add", "token", other, "name", "改名", "id", id);
		assertEquals("没有权限", refused.getString("msg"));
	}

	@Test
	public void correctAFieldStoresTheCorrectionNotTheChange() throws Exception {
		String owner = tokenOf("场主戊");
		String id = addField(owner, "白沙湖钓场", "1");
		TabActivity tab = launchAs("钓友己");
		FishFieldHomePageActivity home = openFromHome(tab, "白沙湖钓场");
		home.findViewById(R.id.layjiucuo).performClick();
		JiuCuoActivity fix = follow(home, JiuCuoActivity.class);
		((TextView) fix.findViewById(R.id.dianhuahaoma)).setText("13700002222");
		((TextView) fix.findViewById(R.id.yuxunxinxi)).setText("电话已换");
		fix.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "信息反馈成功，谢谢您的参与！".equals(dialog()));
		// The correction is only stored as feedback; the field's phone keeps its original value.
		assertEquals("13900001111", field(owner, id).optString("mobile"));
	}

	@Test
	public void ownerPublishesANotice() throws Exception {
		TabActivity tab = launchAs("场主庚");
		String id = addField(token(), "东湖钓场", "1");
		FishFieldHomePageActivity home = openMyField(tab, "东湖钓场");
		home.findViewById(R.id.laygonggao).performClick();
		PublicAnnounceActivity notice = follow(home, PublicAnnounceActivity.class);
		((TextView) notice.findViewById(R.id.edittext)).setText("明日清塘");
		notice.findViewById(R.id.button_title_right).performClick();
		// The notice screen finishes once publishing succeeds; the list is then read without a
		// token.
		waitFor(() -> notice.isFinishing());
		JSONArray list = post("announce_list", "keytype", "1", "keyid", id, "page", "0").getJSONObject("infor").getJSONArray("listItems");
		assertEquals("明日清塘", list.getJSONObject(0).getString("content"));
	}

	private static CreatePlaceActivityNew newField(TabActivity tab) throws Exception {
		// The add tab opens a chooser screen whose imageView2 starts the field form.
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity creat = follow(tab, CreatActivity.class);
		creat.findViewById(R.id.imageView2).performClick();
		return follow(creat, CreatePlaceActivityNew.class);
	}

	/** Opens the map from the place row, frames the field (next, next) and hands the result back. */
	private static void pickPlace(CreatePlaceActivityNew create) throws Exception {
		create.findViewById(R.id.sex).performClick();
		CreateFieldMapAcitivity map = follow(create, CreateFieldMapAcitivity.class);
		// Two presses of next, then the map's result intent is delivered to the form with
		// RESULT_OK, whatever code the map set.
		map.findViewById(R.id.next).performClick();
		map.findViewById(R.id.next).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(map).getResultIntent());
	}

	@Test
	public void createAFieldAfterSeeingNearbyOnes() throws Exception {
		addField(tokenOf("场主辛"), "老河口钓场", "1");
		// Saved lat, lng and street seed the location the form uses; the street appears in the
		// place row after pickPlace.
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" }, { "street", "历下区解放路" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		CreatePlaceActivityNew create = newField(launchAs("钓友壬"));
		// Tapping the name row shows nearby fields before the user types a new name.
		create.findViewById(R.id.nickname).performClick();
		waitFor(() -> find(create.findViewById(R.id.listview), "老河口钓场") != null);
		assertTrue(create.findViewById(R.id.listview).isShown());
		TextView name = create.findViewById(R.id.diaochangming);
		name.setText("新开河钓场");
		// The IME done action ends the name step and shows the typed name in the name row.
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(create.findViewById(R.id.nickname).isShown());
		assertEquals("新开河钓场", text(create, R.id.nickname));
		pickPlace(create);
		assertEquals("历下区解放路", text(create, R.id.sex));
		AddFieldPictureActivity pictures = toPictures(create);
		GridView grid = pictures.findViewById(R.id.listview);
		pickFromAlbum(pictures, addTile(grid));
		// The picture screen starts at (1/6) with the map picture, so one album pick brings it to
		// (2/6).
		waitFor(() -> "(2/6)".equals(text(pictures, R.id.picNum)));
		// After the second picture, the grid's layout height must exceed twice the pxto640_15
		// dimension.
		assertTrue(grid.getLayoutParams().height > 2 * pictures.getResources().getDimension(R.dimen.pxto640_15));
		pictures.findViewById(R.id.button_title_right).performClick();
		waitFor(pictures::isFinishing);
		// Handing back the picture screen's result finishes the form.
		EventJobsTest.deliver(create, pictures);
		assertTrue(create.isFinishing());
		// The field just made is the first item of keytype 4; west below east shows the box was
		// framed.
		JSONObject made = fields(token(), "4", "0").getJSONObject(0);
		assertEquals("新开河钓场", made.getString("name"));
		assertTrue(made.getDouble("lng_w") < made.getDouble("lng_e"));
	}

	@Test
	public void claimAnOwnerlessFieldByVote() throws Exception {
		String finder = tokenOf("发现者");
		// Made with identity 2, unlike the fields made with 1 elsewhere.
		String id = addField(finder, "野塘", "2");
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		TabActivity tab = launchAs("候选人");
		FishFieldHomePageActivity home = openFromHome(tab, "野塘");
		home.findViewById(R.id.avatar).performClick();
		RenLingActivity claim = follow(home, RenLingActivity.class);
		// Sign up, type a phone, confirm; the list then shows this user with one sign-up and 7 in
		// the days view.
		claim.findViewById(R.id.woyaobaoming).performClick();
		((TextView) claim.findViewById(R.id.edit)).setText("13600003333");
		claim.findViewById(R.id.queding).performClick();
		ListView list = claim.findViewById(R.id.listview);
		waitFor(() -> find(list, "候选人") != null);
		assertEquals("1", ((TextView) find(list, "候选人").findViewById(R.id.baomingrenshu)).getText().toString());
		assertEquals("7", ((TextView) find(list, "候选人").findViewById(R.id.jishitianshu)).getText().toString());
		// Voting through the row raises that row's vote count to 1.
		find(list, "候选人").findViewById(R.id.weitou).performClick();
		waitFor(() -> "1".equals(((TextView) find(list, "候选人").findViewById(R.id.toupiaorenshu)).getText().toString()));
		String vote = post("vote_list", "token", finder, "field_id", id).getJSONArray("infor").getJSONObject(0).getString("id");
		// The finder's first vote through the API succeeds with status 1; a second on the same day
		// is refused.
		assertEquals(1, post("vote_count_add", "token", finder, "id", vote).getInt("status"));
		assertEquals("您今天已经投过票了", post("vote_count_add", "token", finder, "id", vote).getString("msg"));
		claim.findViewById(R.id.button_title_right).performClick();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		// The last item of the share list is picked, and that ends in 操作成功！.
		shadowOf(share).clickOnItem(share.getListView().getCount() - 1);
		waitFor(() -> "操作成功！".equals(dialog()));
	}

	/** Picks UnionPay on an order screen and pays; the billing stand-in answers unpaid. */
	private static void payByUnionPay(Activity order) throws Exception {
		order.findViewById(R.id.unionpay).performClick();
		order.findViewById(R.id.button).performClick();
		// Payment here ends with the failure alert, so the order stays unpaid.
		waitFor(() -> "支付失败".equals(dialog()));
	}

	@Test
	public void applyingToOwnAFieldEndsUnpaid() throws Exception {
		launchAs("申请人");
		String id = addField(token(), "荷花塘", "2");
		// Built directly with the field id, without going through the field's page.
		FishFieldOpenS0Activity s0 = Robolectric.buildActivity(FishFieldOpenS0Activity.class,
				new Intent().putExtra("id", id)).setup().get();
		s0.findViewById(R.id.next).performClick();
		// An empty phone is refused before the next step starts.
		assertEquals("请输入联系电话", dialog());
		((TextView) s0.findViewById(R.id.mobile)).setText("13500004444");
		s0.findViewById(R.id.next).performClick();
		FishFieldOpenS1Activity s1 = follow(s0, FishFieldOpenS1Activity.class);
		// The fee text fills in only after the server answers.
		waitFor(() -> !text(s1, R.id.tvfee).isEmpty());
		s1.findViewById(R.id.next).performClick();
		payByUnionPay(follow(s1, PayOrderActivity.class));
		// After the unpaid order, the field's client_id is still "0".
		assertEquals("0", field(token(), id).getString("client_id"));
	}

	@Test
	public void renewingAFieldEndsUnpaid() throws Exception {
		launchAs("续费人");
		String id = addField(token(), "芦苇荡", "1");
		// Built directly with keytype "3" and keyid extras for the field.
		RenewFee1Activity fee = Robolectric.buildActivity(RenewFee1Activity.class,
				new Intent().putExtra("keytype", "3").putExtra("keyid", id)).setup().get();
		waitFor(() -> !text(fee, R.id.tvfee).isEmpty());
		fee.findViewById(R.id.next).performClick();
		payByUnionPay(follow(fee, RenewFee2Activity.class));
	}

	@Test
	public void ownerUploadsAndDeletesAlbumPictures() throws Exception {
		TabActivity tab = launchAs("场主癸");
		String id = addField(token(), "杏花村钓场", "1");
		FishFieldHomePageActivity home = openMyField(tab, "杏花村钓场");
		home.findViewById(R.id.pagerlayout).performClick();
		FieldAlbumActivity album = follow(home, FieldAlbumActivity.class);
		GridView grid = album.findViewById(R.id.listview);
		// The grid has no adapter until the album has loaded.
		waitFor(() -> grid.getAdapter() != null);
		pickFromAlbum(album, addTile(grid));
		// Two grid cells: the add tile plus the one stored picture.
		waitFor(() -> "1".equals(field(token(), id).optString("imgcount")) && grid.getAdapter().getCount() == 2);
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.imageview).performClick();
		// Tapping the picture opens an item list whose second item removes it, bringing imgcount
		// back to 0.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitFor(() -> "0".equals(field(token(), id).optString("imgcount")));
	}

	private static View addTile(GridView grid) {
		// The first grid cell holds the add button.
		return grid.getAdapter().getView(0, null, grid).findViewById(R.id.button);
	}

	/** Taps add, picks a picture through 从相册选择 and hands back the crop, as the album and crop screens do. */
	private static void pickFromAlbum(Activity a, View add) throws Exception {
		add.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// A real 8×8 JPEG is written so that the app can open and decode what it is handed.
		File picked = new File(a.getCacheDir(), "picked.jpg");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picked)));
		// After the album result, the app starts a crop screen whose EXTRA_OUTPUT names the file
		// it will read back.
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// Copying the picture to that path plays the crop's output before the crop result is
		// delivered.
		Files.copy(picked.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void markAFishingPositionAndRouteAndNavigateToTheField() throws Exception {
		for (String[] kv : new String[][] { { "lat", "36.65" }, { "lng", "117.1" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		TabActivity tab = launchAs("钓友子");
		String id = addField(token(), "南湖钓场", "1");
		FishFieldMapActivity map = openMap(tab, "南湖钓场");
		View mapView = map.findViewById(R.id.bmapView);
		// A one-second press adds one fishing position, which the server then lists.
		press(mapView, 40, 40, 1000);
		waitFor(() -> positions(id).length() == 1);
		String other = tokenOf("路人乙");
		// Another user is refused removal of that position.
		assertEquals("没有权限", post("fishing_position_remove", "token", other, "id", positions(id).getJSONObject(0).getString("id")).getString("msg"));
		// The bottom bar opens route search, and the title button starts navigation.
		map.findViewById(R.id.rel_bottom).performClick();
		follow(map, RouteSearchActivity.class);
		map.findViewById(R.id.button_title_right).performClick();
		follow(map, BNDemoGuideActivity.class);
	}

	private static FishFieldMapActivity openMap(TabActivity tab, String name) throws Exception {
		FishFieldHomePageActivity home = openMyField(tab, name);
		home.findViewById(R.id.map).performClick();
		return follow(home, FishFieldMapActivity.class);
	}

	/** Touches the view at (x, y) and lifts after ms milliseconds: a tap, or a long press from one second. */
	private static void press(View v, float x, float y, long ms) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Advancing the main looper by ms lets long-press timers fire before the UP; its event
		// time is t + ms to match.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static JSONArray positions(String field) {
		try {
			// Read without a token, and wrapped so it can run inside waitFor lambdas.
			return post("fishing_position_list", "field_id", field).getJSONObject("infor").getJSONArray("listItems");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void theClaimIconOpensTheVote() throws Exception {
		addField(tokenOf("发现者乙"), "荒塘", "2");
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		FishFieldHomePageActivity home = openFromHome(launchAs("认领人"), "荒塘");
		home.findViewById(R.id.renling).performClick();
		RenLingActivity claim = follow(home, RenLingActivity.class);
		// The claim screen's text joins the field's name with a fixed prompt.
		assertEquals("荒塘钓长投票进行中，赶紧投上你宝贵的一票吧!", ReflectionHelpers.getField(claim.findViewById(R.id.describe), "mText"));
	}

	@Test
	public void deletingASpotRemovesTheTappedOne() throws Exception {
		for (String[] kv : new String[][] { { "lat", "36.65" }, { "lng", "117.1" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		TabActivity tab = launchAs("钓友寅");
		String id = addField(token(), "北湖钓场", "1");
		FishFieldMapActivity map = openMap(tab, "北湖钓场");
		MapView mapView = map.findViewById(R.id.bmapView);
		// Two spots, at (40, 60) and (100, 60); the first one's id is kept to check which one
		// survives.
		press(mapView, 40, 60, 1000);
		waitFor(() -> positions(id).length() == 1);
		String kept = positions(id).getJSONObject(0).getString("id");
		press(mapView, 100, 60, 1000);
		// Waits until both spots are stored and both titled markers appear on the map.
		waitFor(() -> positions(id).length() == 2 && mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getTitle() != null).count() == 2);
		// A 10 ms tap near the second spot shows a delete button as the map view's last child;
		// deleting it leaves only the first spot.
		press(mapView, 100, 50, 10);
		Button delete = (Button) mapView.getChildAt(mapView.getChildCount() - 1);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		waitFor(() -> positions(id).length() == 1);
		assertEquals(kept, positions(id).getJSONObject(0).getString("id"));
	}

	/** Picks the first type, types phone and intro, and goes on (title right) to the pictures, which start with the map's. */
	private static AddFieldPictureActivity toPictures(CreatePlaceActivityNew create) throws Exception {
		create.findViewById(R.id.leixing).performClick();
		ChooseFieldTypeActivity type = follow(create, ChooseFieldTypeActivity.class);
		ListView types = type.findViewById(R.id.listview);
		// Picks the first type row, confirms, and feeds the type screen's result back to the form.
		types.performItemClick(null, 0, 0);
		type.findViewById(R.id.button_title_right).performClick();
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				shadowOf(type).getResultIntent());
		((TextView) create.findViewById(R.id.dianhuahaoma)).setText("13900002222");
		((TextView) create.findViewById(R.id.yuxunxinxi)).setText("河道宽阔");
		create.findViewById(R.id.button_title_right).performClick();
		AddFieldPictureActivity pictures = follow(create, AddFieldPictureActivity.class);
		// The picture screen starts with the map picture, hence (1/6).
		waitFor(() -> "(1/6)".equals(text(pictures, R.id.picNum)));
		return pictures;
	}

	@Test
	public void aNewFieldsFirstPhotoIsItsMapPicture() throws Exception {
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" }, { "street", "历下区解放路" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		CreatePlaceActivityNew create = newField(launchAs("钓友卯"));
		pickPlace(create);
		((TextView) create.findViewById(R.id.nickname)).setText("小清河钓场");
		AddFieldPictureActivity pictures = toPictures(create);
		// The map picture is saved in external storage under the currentTimeMillis preference plus
		// ".png".
		assertTrue(new File(Environment.getExternalStorageDirectory(),
				xtom.frame.util.XtomSharedPreferencesUtil.get(pictures, "currentTimeMillis") + ".png").exists());
	}

	@Test
	public void joinedFieldsShowMembersAndKmAndCreateOpensAnExistingOne() throws Exception {
		String id = addField(tokenOf("发现者寅"), "卧龙湾钓场", "1");
		// The user sits 0.12° north of the field at (36.6, 117.0); 0.12 × about 111 km per degree
		// gives the 13.3km checked below.
		System.setProperty("dyh.location.lat", "36.72");
		System.setProperty("dyh.location.lng", "117.0");
		TabActivity tab = launchAs("钓友卯");
		// One API join brings the member count shown to 2.
		post("join_field_add", "token", token(), "field_id", id);
		// The third tab's left title button switches to the mail list, whose first row opens the
		// joined fields.
		tab.findViewById(R.id.radiobutton3).performClick();
		((MyFishingFriendFragment) tab.getSupportFragmentManager().findFragmentByTag(MyFishingFriendFragment.class.getName()))
				.getView().findViewById(R.id.button_title_left).performClick();
		ListView mail = tab.getSupportFragmentManager().findFragmentByTag(MailListFragment.class.getName()).getView()
				.findViewById(R.id.listview);
		waitFor(() -> mail.getAdapter() != null);
		mail.getAdapter().getView(0, null, mail).findViewById(R.id.top_diaochang).performClick();
		ListView joined = follow(tab, MyFishingActivity.class).findViewById(R.id.listview);
		waitFor(() -> find(joined, "卧龙湾钓场") != null);
		assertTrue(holds(find(joined, "卧龙湾钓场"), "已加入2人") && holds(find(joined, "卧龙湾钓场"), "13.3km"));
		CreatePlaceActivityNew create = newField(tab);
		// Picking an existing nearby field on the form opens that field's page instead of creating
		// one.
		create.findViewById(R.id.nickname).performClick();
		waitFor(() -> find(create.findViewById(R.id.listview), "卧龙湾钓场") != null);
		find(create.findViewById(R.id.listview), "卧龙湾钓场").findViewById(R.id.allitem).performClick();
		opened(create, "卧龙湾钓场");
	}

	/** The field form shows each step's own views; only the create screen has the name step. */
	@Test
	public void theFieldFormShowsOnlyTheCurrentStepsViews() throws Exception {
		TabActivity tab = launchAs("场主癸");
		addField(token(), "芦花荡钓场", "1");
		FishFieldHomePageActivity home = openMyField(tab, "芦花荡钓场");
		home.findViewById(R.id.shoucangdiaochang).performClick();
		BianjiPlaceActivityNew edit = follow(home, BianjiPlaceActivityNew.class);
		// The edit screen shows the name row and hides next.
		assertTrue(edit.findViewById(R.id.nickname).isShown());
		assertFalse(edit.findViewById(R.id.next).isShown());
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity creat = follow(tab, CreatActivity.class);
		creat.findViewById(R.id.imageView2).performClick();
		CreatePlaceActivityNew create = follow(creat, CreatePlaceActivityNew.class);
		// The create screen's title button reads 下一步; its name step shows the name input and hides
		// the phone.
		assertEquals("下一步", text(create, R.id.button_title_right));
		assertFalse(create.findViewById(R.id.next).isShown());
		create.findViewById(R.id.nickname).performClick();
		assertTrue(create.findViewById(R.id.diaochangming).isShown());
		assertFalse(create.findViewById(R.id.dianhuahaoma).isShown());
	}

	/** The field page shows the reply box in place of its bottom bar only after a post's 评论. */
	@Test
	public void theFieldPageShowsTheReplyBoxOnlyForAPost() throws Exception {
		String id = addField(tokenOf("场主寅"), "荷叶塘钓场", "1");
		TabActivity tab = launchAs("钓友卯");
		// A post on the field made through the API, so the page lists it.
		post("blog_add", "token", token(), "content", "荷叶塘上鱼了", "keytype", "1", "from_id", id);
		FishFieldHomePageActivity home = openFromHome(tab, "荷叶塘钓场");
		ListView list = home.findViewById(R.id.listview);
		// Waits for both the post and the bottom bar, so the checks below see a loaded page.
		waitFor(() -> find(list, "荷叶塘上鱼了") != null && home.findViewById(R.id.layjiucuo).isShown());
		assertFalse(home.findViewById(R.id.btn_reply).isShown());
		// The post's 评论 shows the reply box and hides the bottom bar's correction entry.
		find(list, "荷叶塘上鱼了").findViewById(R.id.doreplaycount).performClick();
		assertTrue(home.findViewById(R.id.btn_reply).isShown());
		assertFalse(home.findViewById(R.id.layjiucuo).isShown());
	}

	/** The phone panel of a claim opens from 我要报名, not before. */
	@Test
	public void theClaimPhonePanelOpensOnlyFromSignUp() throws Exception {
		addField(tokenOf("发现者乙"), "芦苇野塘", "2");
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		FishFieldHomePageActivity home = openFromHome(launchAs("候选人乙"), "芦苇野塘");
		home.findViewById(R.id.avatar).performClick();
		RenLingActivity claim = follow(home, RenLingActivity.class);
		// The sign-up button appears after loading, while the phone panel's confirm stays hidden
		// until it is tapped.
		waitFor(() -> claim.findViewById(R.id.woyaobaoming).isShown());
		assertFalse(claim.findViewById(R.id.queding).isShown());
		claim.findViewById(R.id.woyaobaoming).performClick();
		assertTrue(claim.findViewById(R.id.queding).isShown());
	}

	/** A keyword search in the new field's map answers (here: nothing found) instead of stopping the app. */
	@Test
	public void aKeywordSearchInTheNewFieldsMapAnswers() throws Exception {
		for (String[] kv : new String[][] { { "lat", "36.6" }, { "lng", "117.0" } })
			xtom.frame.util.XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), kv[0], kv[1]);
		CreatePlaceActivityNew create = newField(launchAs("钓友辰"));
		create.findViewById(R.id.sex).performClick();
		CreateFieldMapAcitivity map = follow(create, CreateFieldMapAcitivity.class);
		map.findViewById(R.id.img_button_search).performClick();
		((TextView) map.findViewById(R.id.eedit_search)).setText("水库");
		map.findViewById(R.id.search_button_subscribe).performClick();
		// The search ends in the 未找到结果 toast and keeps the search results title shown.
		waitFor(() -> "未找到结果".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(map.findViewById(R.id.listview_title_search).isShown());
	}
}
