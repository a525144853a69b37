/*
 * Tests the shop screens under Robolectric against the test server: shops are made through the API
 * after PaidTrade.give, and screens the app opens from elsewhere are built directly with
 * Robolectric.buildActivity and the intent extras they read. Results between screens are passed by
 * hand through deliver or receiveResult, since Robolectric does not pass them itself. Place is
 * given through the dyh.location.* system properties, set before launchAs in the tests that need
 * it. Payment flows end in failure messages, and server queries then show nothing was made or
 * paid.
 */
package com.welvatro.dyh;

import com.welvatro.dyh.server.PaidTrade;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.FishImgsActivity;
import com.welvatro.dyh.activity.MajorBusinessListActivity;
import com.welvatro.dyh.activity.MerchantAddActivity;
import com.welvatro.dyh.activity.MerchantAddMapAcitivity;
import com.welvatro.dyh.activity.MerchantAddS2Activity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.activity.MerchantInforActivity;
import com.welvatro.dyh.activity.MerchantPayActivity;
import com.welvatro.dyh.activity.ModifyMechentQqActivity;
import com.welvatro.dyh.activity.ModifyMerchantContentActivity;
import com.welvatro.dyh.activity.ModifyMerchantMobileActivity;
import com.welvatro.dyh.activity.MyMerchantActivity;
import com.welvatro.dyh.activity.ProductInforActivity;
import com.welvatro.dyh.activity.PublicProductctivity;
import com.welvatro.dyh.activity.ReChargeActivity;
import com.welvatro.dyh.activity.ReplyActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.activity.UploadFishImgsActivity;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

/** Shop jobs: create a shop, visit and list shops, edit a shop, products, top-up; payments end unpaid. */
public class ShopJobsTest extends AppTest {
	/**
	 * Gives "" rather than null when no dialog was shown, so assertEquals compares two strings.
	 */
	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * The view must be a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static String token() {
		return DyhApplication.getInstance().getUser().getToken();
	}

	/** Hands the result of a finished screen to the one that started it for a result. */
	private static void deliver(Activity from, Activity to) {
		// Takes the next for-result intent from's screen started, off Robolectric's queue, so each
		// call must match one such start in order; the code and intent are the ones `to` set
		// before finishing.
		shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, shadowOf(to).getResultCode(),
				shadowOf(to).getResultIntent());
	}

	private static JSONObject shops(String token) throws Exception {
		// My shops, asked as keytype 1 with keyid 0; the tests read its totalCount.
		return post("merchant_list", "token", token, "page", "0", "keytype", "1", "keyid", "0").getJSONObject("infor");
	}

	/** A user registered and logged in through the server's API: its login reply. */
	private static JSONObject login(String nickname) throws Exception {
		// The first "infor" element holds the new user's token and id.
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234").getJSONArray("infor")
				.getJSONObject(0);
	}

	/** A shop made through the server's API after a payment that only this test code completes. */
	private static String addShop(String token, String name) throws Exception {
		// The payment comes first so merchant_add with payflag 1 is accepted;
		// shopRulesHoldOnTheServer shows payflag 0 refused. The mobile number here is what later
		// tests find on the details screen and in the dial intent.
		PaidTrade.give(server, token);
		return post("merchant_add", "token", token, "name", name, "address", "泉城路88号", "majorbusiness", "渔具", "lng", "117.12",
				"lat", "36.65", "mobile", "13900002222", "qq", "10001", "opentype", "3", "payflag", "1").getJSONArray("infor")
				.getJSONObject(0).getString("id");
	}

	private static String addProduct(String token, String shop, String name) throws Exception {
		// The id comes back as "product_id", not "id".
		return post("product_add", "token", token, "merchant_id", shop, "name", name, "content", "好用", "price", "35")
				.getJSONArray("infor").getJSONObject(0).getString("product_id");
	}

	/** 我的 -> 商店: the list of my shops. */
	private static MyMerchantActivity myShops(TabActivity tab) throws Exception {
		// Unlike ProfileJobsTest.open, the row is clicked right after the tab switch, with no wait
		// for it.
		tab.findViewById(R.id.radiobutton5).performClick();
		tab.findViewById(R.id.ll_merchant).performClick();
		return follow(tab, MyMerchantActivity.class);
	}

	/** Opens a shop's page from the list of shops as MyMerchantActivity shows it. */
	private static MerchantHomePageActivity openShop(MyMerchantActivity shops) throws Exception {
		// Needs at least one shop; the first row is built from the adapter and clicked, so it need
		// not be laid out.
		ListView rows = shops.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.getAdapter().getView(0, null, rows).performClick();
		MerchantHomePageActivity home = follow(shops, MerchantHomePageActivity.class);
		// Row 0 of the shop page's list is the shop header; products start at row 1.
		ListView list = home.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		return home;
	}

	/** 我的 -> 商店 lists my shop; its page shows it and pages its products by 20. */
	@Test
	public void listingMyShopsOpensMyShopPage() throws Exception {
		TabActivity tab = launchAs("店老板");
		String shop = addShop(token(), "钓友渔具");
		// 21 products, one more than the first page of 20.
		for (int i = 0; i < 21; i++)
			addProduct(token(), shop, "鱼竿" + i);
		MerchantHomePageActivity home = openShop(myShops(tab));
		ListView list = home.findViewById(R.id.listview);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("钓友渔具", ((TextView) header.findViewById(R.id.tvname)).getText().toString());
		assertEquals("店老板", ((TextView) header.findViewById(R.id.tvfinsher)).getText().toString());
		// For the owner the publish bar is VISIBLE and the contact bar GONE; a visitor sees the
		// reverse.
		assertEquals(View.VISIBLE, home.findViewById(R.id.laypublic).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layqun).getVisibility());
		// 21 rows: the header plus 20 products, newest first, so row 1 is 鱼竿20.
		assertEquals(21, list.getAdapter().getCount());
		assertEquals("鱼竿20", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nickname)).getText().toString());
		((XtomRefreshLoadmoreLayout) home.findViewById(R.id.refreshLoadmoreLayout)).getOnStartListener()
				.onStartLoadmore(null);
		waitFor(() -> list.getAdapter().getCount() == 22);
	}

	/** A visitor favourites the shop, comments on a product, messages and dials the owner. */
	@Test
	public void aVisitorFavouritesCommentsMessagesAndDials() throws Exception {
		JSONObject owner = login("卖竿人");
		String shop = addShop(owner.getString("token"), "河边渔具");
		String rod = addProduct(owner.getString("token"), shop, "碳素竿");
		launchAs("逛店人");
		// Built with keyid set to the owner's id, the list shows the owner's shops to the visitor
		// logged in here.
		MerchantHomePageActivity home = openShop(Robolectric.buildActivity(MyMerchantActivity.class,
				new Intent().putExtra("keyid", owner.getString("id"))).setup().get());
		assertEquals(View.GONE, home.findViewById(R.id.laypublic).getVisibility());
		// For a visitor the title button favourites the shop; the server then reports loveflag
		// "1".
		home.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> "收藏成功".equals(dialog()));
		assertEquals("1", post("merchant_get", "token", token(), "id", shop).getJSONArray("infor").getJSONObject(0)
				.getString("loveflag"));
		ListView list = home.findViewById(R.id.listview);
		// Tapping row 1's reply count opens the reply box for that product, whose replies are read
		// back by keytype 1 and its id.
		list.getAdapter().getView(1, null, list).findViewById(R.id.replycount).performClick();
		type(home, R.id.reply_edit, "多少钱包邮？");
		home.findViewById(R.id.btn_reply).performClick();
		waitFor(() -> "评论成功".equals(dialog()));
		assertEquals("多少钱包邮？", post("reply_list", "token", token(), "keytype", "1", "keyid", rod, "page", "0")
				.getJSONObject("infor").getJSONArray("listItems").getJSONObject(0).getString("content"));
		home.findViewById(R.id.layqun).performClick();
		// The popup is read once; the second tap below reopens it, and the same reference is
		// reused for the phone item.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.tvmsg).performClick();
		assertEquals(owner.getString("id"), follow(home, RongCloudChat.class).getIntent().getStringExtra("to_client_id"));
		home.findViewById(R.id.layqun).performClick();
		menu.getContentView().findViewById(R.id.tvphone).performClick();
		Intent dial = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent carries the mobile number addShop gave.
		assertEquals("tel:13900002222", dial.getDataString());
	}

	/** A small JPEG file, as a camera or gallery would give. */
	private static String picture(Activity a, String name) throws Exception {
		// An 8 by 8 JPEG in the screen's cache folder; the same name overwrites the last file.
		File f = new File(a.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	/** Edits a text on one of the shop's edit screens and saves it. */
	private static void edit(MerchantInforActivity infor, int row, Class<? extends Activity> c, String value) throws Exception {
		// Opens the edit screen, saves a value, waits for it to finish and hands its result back;
		// the row must then show the value, so MerchantInforActivity takes it from the result.
		infor.findViewById(row).performClick();
		Activity edit = follow(infor, c);
		type(edit, R.id.edittext, value);
		edit.findViewById(R.id.button_title_right).performClick();
		waitFor(edit::isFinishing);
		deliver(infor, edit);
		assertEquals(value, text(infor, row));
	}

	/** The owner edits main business, details, phone and QQ, and adds a photo to the album. */
	@Test
	public void editingMyShopSavesEachDetailAndPhotos() throws Exception {
		TabActivity tab = launchAs("改店人");
		String shop = addShop(token(), "湖畔渔具");
		MerchantHomePageActivity home = openShop(myShops(tab));
		ListView list = home.findViewById(R.id.listview);
		list.getAdapter().getView(0, null, list).findViewById(R.id.fishavatar).performClick();
		MerchantInforActivity infor = follow(home, MerchantInforActivity.class);
		// A new shop has no details, so the row shows "暂无详情" once the shop has loaded.
		waitFor(() -> "暂无详情".equals(text(infor, R.id.tvdetail)));
		assertEquals("13900002222", text(infor, R.id.tvphone));
		infor.findViewById(R.id.tvnotice).performClick();
		MajorBusinessListActivity major = follow(infor, MajorBusinessListActivity.class);
		ListView majors = major.findViewById(R.id.listview);
		waitFor(() -> majors.getAdapter() != null);
		// Row 1 of the list is checked; the server later reports it as "鱼饵", while row 0 is "渔具"
		// in creatingAShopEndsUnpaid.
		majors.getAdapter().getView(1, null, majors).findViewById(R.id.checkbox).performClick();
		deliver(infor, major);
		edit(infor, R.id.tvdetail, ModifyMerchantContentActivity.class, "各类鱼竿鱼线");
		edit(infor, R.id.tvphone, ModifyMerchantMobileActivity.class, "13700003333");
		edit(infor, R.id.tvqq, ModifyMechentQqActivity.class, "20002");
		JSONObject saved = post("merchant_get", "id", shop).getJSONArray("infor").getJSONObject(0);
		// One comparison of all four saved fields, in the order major business, details, phone,
		// QQ.
		assertEquals("鱼饵 各类鱼竿鱼线 13700003333 20002", saved.getString("majorbusiness") + " " + saved.getString("content") + " "
				+ saved.getString("mobile") + " " + saved.getString("qq"));
		infor.findViewById(R.id.tvabum).performClick();
		FishImgsActivity album = follow(infor, FishImgsActivity.class);
		GridView grid = album.findViewById(R.id.listview);
		waitFor(() -> grid.getAdapter() != null);
		// Cell 0's button opens the image-source dialog; item 1 is the gallery way, whose result
		// carries the paths under "images".
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ArrayList<String> picked = new ArrayList<String>(List.of(picture(album, "shop.jpg")));
		shadowOf(album).receiveResult(shadowOf(album).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("images", picked));
		// Two cells: the uploaded photo plus one, and the server counts one image.
		waitFor(() -> grid.getAdapter().getCount() == 2);
		assertEquals("1", post("merchant_get", "id", shop).getJSONArray("infor").getJSONObject(0).getString("imgcount"));
	}

	/** The upload screen, started as FishImgsActivity.goUploadimgs starts it, sends the picked photos. */
	@Test
	public void uploadingShopPhotosFromTheUploadScreen() throws Exception {
		launchAs("传图人");
		String shop = addShop(token(), "桥头渔具");
		UploadFishImgsActivity upload = Robolectric.buildActivity(UploadFishImgsActivity.class,
				new Intent().putExtra("field_id", shop).putExtra("keytype", "14")).setup().get();
		upload.findViewById(R.id.button_title_right).performClick();
		// Sending with nothing picked is refused at once.
		assertEquals("没有要上传的图片", dialog());
		GridView grid = upload.findViewById(R.id.gridview);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ArrayList<String> picked = new ArrayList<String>(List.of(picture(upload, "a.jpg"), picture(upload, "b.jpg")));
		shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("images", picked));
		// Two picked photos give three cells.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		upload.findViewById(R.id.button_title_right).performClick();
		waitFor(upload::isFinishing);
		assertEquals(2, post("img_list", "keytype", "14", "keyid", shop).getJSONObject("infor").getJSONArray("listItems").length());
	}

	private static JSONObject product(String token, String id) throws Exception {
		return post("product_get", "token", token, "id", id).getJSONArray("infor").getJSONObject(0);
	}

	/** The owner's publish bar on his shop's page adds a product with a photo, which the page then lists; he deletes it. */
	@Test
	public void addingAProductWithAPhotoThenDeletingIt() throws Exception {
		TabActivity tab = launchAs("上货人");
		String shop = addShop(token(), "码头渔具");
		MyMerchantActivity shops = myShops(tab);
		MerchantHomePageActivity home = openShop(shops);
		home.findViewById(R.id.laypublic).performClick();
		PublicProductctivity add = follow(home, PublicProductctivity.class);
		// Each save shows the first thing missing, in order: name, then description or picture,
		// then price.
		add.findViewById(R.id.button_title_right).performClick();
		assertEquals("亲，请输入商品名称", dialog());
		type(add, R.id.etname, "夜光漂");
		add.findViewById(R.id.button_title_right).performClick();
		assertEquals("亲，请输入商品描述或发张图片", dialog());
		GridView grid = add.findViewById(R.id.gvalbum);
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
		// The camera would write to the EXTRA_OUTPUT path, so a JPEG is copied there, replacing
		// any file left there.
		Files.copy(new File(picture(add, "float.jpg")).toPath(), new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))
				.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// An empty data intent, as from a camera that only wrote the file; the grid then has two
		// cells.
		shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
		waitFor(() -> grid.getAdapter().getCount() == 2);
		add.findViewById(R.id.button_title_right).performClick();
		assertEquals("亲，请输入商品价格", dialog());
		type(add, R.id.etprice, "12");
		add.findViewById(R.id.button_title_right).performClick();
		waitFor(add::isFinishing);
		JSONObject made = post("product_list", "merchant_id", shop, "page", "0").getJSONObject("infor").getJSONArray("listItems")
				.getJSONObject(0);
		assertEquals("夜光漂 12", made.getString("name") + " " + made.getString("price"));
		// The photo is stored, so the first image URL ends in ".jpg".
		assertTrue(made.getString("imgurl0").endsWith(".jpg"));
		// Reopening from the same shop list shows the new product in row 1, under the header.
		ListView list = openShop(shops).findViewById(R.id.listview);
		assertEquals("夜光漂", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.nickname)).getText().toString());
		ProductInforActivity infor = Robolectric.buildActivity(ProductInforActivity.class,
				new Intent().putExtra("id", made.getString("id"))).setup().get();
		Button delete = infor.findViewById(R.id.button_title_right);
		// The title button appears only once the product has loaded and, for the owner, reads
		// "删除".
		waitFor(() -> delete.getVisibility() == View.VISIBLE);
		assertEquals("删除", delete.getText().toString());
		delete.performClick();
		waitFor(infor::isFinishing);
		assertEquals("0", post("product_list", "merchant_id", shop, "page", "0").getJSONObject("infor").getString("totalCount"));
	}

	/** A buyer comments on, favourites and shares a product, and comments again in the full reply list. */
	@Test
	public void aBuyerCommentsFavouritesAndSharesAProduct() throws Exception {
		JSONObject owner = login("货主");
		String rod = addProduct(owner.getString("token"), addShop(owner.getString("token"), "闸口渔具"), "碳素竿");
		// A place is set before launch; sharingAProductWithNoPlaceKnown covers sharing with none
		// set.
		System.setProperty("dyh.location.lat", "36.65");
		System.setProperty("dyh.location.lng", "117.12");
		launchAs("买家");
		ProductInforActivity infor = Robolectric.buildActivity(ProductInforActivity.class, new Intent().putExtra("id", rod))
				.setup().get();
		ListView list = infor.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		// The delete button stays GONE for someone who is not the owner.
		assertEquals(View.GONE, infor.findViewById(R.id.button_title_right).getVisibility());
		type(infor, R.id.reply_edit, "还有货吗");
		infor.findViewById(R.id.btn_reply).performClick();
		// Two rows after one comment: the product row plus the reply.
		waitFor(() -> "评论成功".equals(dialog()) && list.getAdapter().getCount() == 2);
		assertEquals("还有货吗", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.reply_content)).getText()
				.toString());
		list.getAdapter().getView(0, null, list).findViewById(R.id.shoucang).performClick();
		waitFor(() -> "收藏成功".equals(dialog()));
		assertEquals("1", product(token(), rod).getString("loveflag"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.share).performClick();
		// Item 0 of the share dialog; the server then counts one share.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "分享成功".equals(dialog()));
		assertEquals("1", product(token(), rod).getString("sharecount"));
		list.getAdapter().getView(0, null, list).findViewById(R.id.ll_reply_more).performClick();
		ReplyActivity replies = follow(infor, ReplyActivity.class);
		ListView rows = replies.findViewById(R.id.listview);
		// The full reply list also has one row more than replies: two for the one comment so far.
		waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		type(replies, R.id.reply_edit, "包邮吗");
		replies.findViewById(R.id.btn_reply).performClick();
		waitFor(() -> rows.getAdapter().getCount() == 3);
		// Two comments in all, one from each screen.
		assertEquals("2", product(token(), rod).getString("replycount"));
	}

	/** MerchantAddActivity, started as MapListActivity.createShop starts it, through the plan to UnionPay: unpaid. */
	@Test
	public void creatingAShopEndsUnpaid() throws Exception {
		System.setProperty("dyh.location.lat", "36.65");
		System.setProperty("dyh.location.lng", "117.12");
		System.setProperty("dyh.location.address", "泉城路88号");
		launchAs("开店人");
		// Built with an empty intent, with the place taken from the dyh.location.* properties
		// above.
		MerchantAddActivity add = Robolectric.buildActivity(MerchantAddActivity.class, new Intent()).setup().get();
		add.findViewById(R.id.next).performClick();
		// Saving with nothing filled in names all required fields in one message.
		assertEquals("请填写店铺名称、电话、主营和位置", dialog());
		type(add, R.id.name, "老李渔具");
		type(add, R.id.mobile, "13900002222");
		add.findViewById(R.id.tvmajor).performClick();
		MajorBusinessListActivity major = follow(add, MajorBusinessListActivity.class);
		ListView list = major.findViewById(R.id.listview);
		// The main business list has five rows; row 0 is "渔具".
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
		list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox).performClick();
		deliver(add, major);
		assertEquals("渔具", text(add, R.id.tvmajor));
		add.findViewById(R.id.tvaddress).performClick();
		MerchantAddMapAcitivity map = follow(add, MerchantAddMapAcitivity.class);
		map.findViewById(R.id.next).performClick();
		// The map screen's next button returns the address given by dyh.location.address.
		deliver(add, map);
		assertEquals("泉城路88号", text(add, R.id.tvaddress));
		add.findViewById(R.id.next).performClick();
		MerchantAddS2Activity s2 = follow(add, MerchantAddS2Activity.class);
		// The plan screen starts at a fee of 80; the third plan raises it to 280 and shows "十二个月"
		// on the pay screen.
		waitFor(() -> "80".equals(text(s2, R.id.tvfee)));
		s2.findViewById(R.id.rb3).performClick();
		assertEquals("280", text(s2, R.id.tvfee));
		s2.findViewById(R.id.next).performClick();
		MerchantPayActivity pay = follow(s2, MerchantPayActivity.class);
		assertEquals("十二个月", text(pay, R.id.tvmonth));
		pay.findViewById(R.id.unionpay).performClick();
		pay.findViewById(R.id.button).performClick();
		waitFor(() -> "支付失败".equals(dialog()));
		// The failed UnionPay payment leaves me with no shop.
		assertEquals("0", shops(token()).getString("totalCount"));
	}

	/** A top-up ends unpaid, so the balance cannot pay 50. */
	@Test
	public void toppingUpEndsUnpaidAndTheBalanceStays() throws Exception {
		launchAs("充值人");
		ReChargeActivity charge = Robolectric.buildActivity(ReChargeActivity.class, new Intent()).setup().get();
		// Each pair is an amount and its refusal: empty, zero, and a non-whole 5.5.
		String[][] refused = { { "", "请输入充值金额" }, { "0", "请输入大于零的数字" }, { "5.5", "请输入正确的数字" } };
		for (String[] amount : refused) {
			type(charge, R.id.edittext, amount[0]);
			charge.findViewById(R.id.button).performClick();
			assertEquals(amount[1], dialog());
		}
		type(charge, R.id.edittext, "50");
		charge.findViewById(R.id.unionpay).performClick();
		charge.findViewById(R.id.button).performClick();
		waitFor(() -> "支付失败".equals(dialog()));
		charge.findViewById(R.id.alipay).performClick();
		charge.findViewById(R.id.button).performClick();
		// UnionPay fails and Alipay ends incomplete; neither credits the account, so paying 50
		// from the balance is refused.
		waitFor(() -> "支付未完成".equals(dialog()));
		assertEquals("账户余额不足", post("client_accountpay", "token", token(), "total_fee", "50").getString("msg"));
	}

	/** Unpaid shops are not made; only the owner changes a shop or its products; amounts must be positive. */
	@Test
	public void shopRulesHoldOnTheServer() throws Exception {
		JSONObject owner = login("守店人"), other = login("路人");
		String shop = addShop(owner.getString("token"), "堤坝渔具");
		// Without payment, merchant_add is refused and the other user has no shop.
		assertEquals("未支付，商店未开通", post("merchant_add", "token", other.getString("token"), "name", "白开的店", "payflag", "0")
				.getString("msg"));
		assertEquals("0", shops(other.getString("token")).getString("totalCount"));
		assertEquals("没有权限", post("merchant_save", "token", other.getString("token"), "id", shop, "keytype", "mobile",
				"keyvalue", "13000000000").getString("msg"));
		// Even the owner cannot change the shop's client_id through merchant_save.
		assertEquals("keytype错误", post("merchant_save", "token", owner.getString("token"), "id", shop, "keytype", "client_id",
				"keyvalue", other.getString("id")).getString("msg"));
		assertEquals("没有权限", post("product_add", "token", other.getString("token"), "merchant_id", shop, "name", "假货",
				"price", "1").getString("msg"));
		String rod = addProduct(owner.getString("token"), shop, "手竿");
		// keytype 7 with the product's id asks to remove it; only the owner may.
		assertEquals("没有权限", post("data_remove", "token", other.getString("token"), "keytype", "7", "keyid", rod).getString("msg"));
		// A negative, an empty and a non-numeric amount are all refused with the same message.
		for (String fee : new String[] { "-50", "", "abc" })
			assertEquals("支付金额不正确", post("client_accountpay", "token", other.getString("token"), "total_fee", fee).getString("msg"));
	}

	/** Sharing a product as the first tap on my shop's page shares that product. */
	@Test
	public void sharingAProductFromTheShopPage() throws Exception {
		System.setProperty("dyh.location.lat", "36.65");
		System.setProperty("dyh.location.lng", "117.12");
		TabActivity tab = launchAs("晒货人");
		String rod = addProduct(token(), addShop(token(), "渡口渔具"), "矶竿");
		MerchantHomePageActivity home = openShop(myShops(tab));
		ListView list = home.findViewById(R.id.listview);
		// Sharing is the first tap on the page, on row 1, the product under the header.
		list.getAdapter().getView(1, null, list).findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "分享成功".equals(dialog()));
		assertEquals("1", product(token(), rod).getString("sharecount"));
	}

	/** With no place known yet, sharing a product from the shop page still shares it. */
	@Test
	public void sharingAProductWithNoPlaceKnown() throws Exception {
		// Sets no dyh.location properties itself before launching.
		TabActivity tab = launchAs("无定位晒货人");
		String rod = addProduct(token(), addShop(token(), "野渡渔具"), "路亚竿");
		MerchantHomePageActivity home = openShop(myShops(tab));
		ListView list = home.findViewById(R.id.listview);
		list.getAdapter().getView(1, null, list).findViewById(R.id.share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		waitFor(() -> "分享成功".equals(dialog()));
		assertEquals("1", product(token(), rod).getString("sharecount"));
	}

	/** The shop page shows the reply box in place of its bottom bar only while commenting on a product. */
	@Test
	public void theShopPageShowsTheReplyBoxOnlyWhileCommenting() throws Exception {
		JSONObject owner = login("卖漂人");
		addProduct(owner.getString("token"), addShop(owner.getString("token"), "桥头渔具"), "浮漂");
		launchAs("看漂人");
		MerchantHomePageActivity home = openShop(Robolectric.buildActivity(MyMerchantActivity.class,
				new Intent().putExtra("keyid", owner.getString("id"))).setup().get());
		// For a visitor the contact bar shows once the page has loaded, with the reply box hidden.
		waitFor(() -> home.findViewById(R.id.layqun).isShown());
		assertFalse(home.findViewById(R.id.btn_reply).isShown());
		ListView list = home.findViewById(R.id.listview);
		// Commenting on row 1 swaps them: the reply box shows and the contact bar hides.
		list.getAdapter().getView(1, null, list).findViewById(R.id.replycount).performClick();
		assertTrue(home.findViewById(R.id.btn_reply).isShown());
		assertFalse(home.findViewById(R.id.layqun).isShown());
	}
}
