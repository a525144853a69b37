/*
 * Shows a merchant's store page. It loads the merchant record for the id passed in the intent,
 * then pages that merchant's products into a refresh/load-more list. onCreate sends merchantGet.
 * Its success callback stores merchantInfor, picks owner or visitor controls and sets the
 * favourite icon from loveflag, and only then requests product page 0, so anything that reads
 * merchantInfor needs that first response. The page counter is shared by the refresh listener and
 * the product callbacks, and failure callbacks roll it back after a failed load-more. Favourite,
 * reply and publish actions send a user who is not logged in to LoginActivity.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.adapter.MerchantHomepageAdapter;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.nettask.loveAddTask;
import com.welvatro.dyh.nettask.loveRemoveTask;
import com.welvatro.dyh.view.MerchantPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MerchantHomePageActivity extends DyhActivity {

	/**
	 * Backing list handed to the adapter by reference; PRODUCT_LIST clears or appends to this same
	 * instance so notifyDataSetChanged sees the change.
	 */
	private ArrayList<Product> blogs = new ArrayList<Product>();
	private MerchantHomepageAdapter mAdapter;
	private View laypublic;// 个人
	private View layqun;// 群

	private ImageButton titleLeft;
	private ImageButton titleRight;
	private TextView titleText;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private View activityRootView;
	private LinearLayout ll_reply;
	private View layoutbottom;
	public EditText replyEdit;
	private Button btn_reply;

	/**
	 * Screen width in density-independent units, e.g. 1080 px at density 3.0 gives 360.
	 */
	private int width;
	private int mapwidth;// 地图的宽度
	private int mapheight;// 地图的高度

	private String id;// 商店merchant的id
	private int page;
	private Merchant merchantInfor;
	private ProgressBar progressBar;

	private ShowLargeImageView showLargeImageView;

	/**
	 * Stays empty if no user is logged in; it is read only once in onCreate, so a login made after
	 * creation does not update it.
	 */
	private String token = "";
	/**
	 * Favourite state behind the title-right button, "0" meaning not favourited; taken from the
	 * merchant record and flipped only by the keytype "3" favourite callbacks.
	 */
	private String loveflag = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchant);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		if (user != null)
			token = user.getToken();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = (int) (dm.widthPixels / dm.density);
		// 90 dp converted to pixels with rounding: at density 3.0, 270 + 0.5 truncates to 270; at
		// 1.5, 135.5 truncates to 135. mapwidth is the full width in pixels.
		mapheight = (int) (90 * dm.density + 0.5);
		mapwidth = dm.widthPixels;

		// First request; the product list is requested only once this one succeeds.
		getNetWorker().merchantGet(id);
	}

	// 发布消息
	public void publicBlog() {
		// Reads merchantInfor, so this is only valid after MERCHANT_GET has succeeded.
		Intent intent = new Intent(mContext, PublicNewBlogActivity.class);
		intent.putExtra("field_id", merchantInfor.getId());
		intent.putExtra("sitenameto", merchantInfor.getName());

		startActivity(intent);
	}

	// 发布公告
	public void publicNotice() {
		Intent intent = new Intent(mContext, PublicAnnounceActivity.class);
		intent.putExtra("keytype", "1");
		intent.putExtra("keyid", merchantInfor.getId());
		startActivity(intent);
	}

	// 和商家发消息
	public void sendMsg() {
		// Login is checked at call time; the chat screen gets the merchant's client id, nickname
		// and avatar.
		User user = DyhApplication.getInstance().getUser();
		if (user == null) {
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity", true);
			startActivity(intent);
		} else {
			Intent it = new Intent(mContext, RongCloudChat.class);
			it.putExtra("to_client_id", merchantInfor.getClient_id());
			it.putExtra("to_nickname", merchantInfor.getNickname());
			it.putExtra("to_avatar", merchantInfor.getAvatar_c());
			mContext.startActivity(it);
		}

	}
	
	

	// 联系商家
	public void contactMerchant() {
		String phone = "";
		// ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
		// place the call.
		phone = merchantInfor.getMobile();
		Intent pIntent = new Intent("android.intent.action.DIAL", Uri
				.parse("tel:" + phone));
		startActivity(pIntent);
	}

	/**
	 * 显示大图
	 * 
	 */
	public void showLargerImageView(String path) {
		// A new viewer anchored to the root view is built on each call, replacing the previous one
		// in the field.
		showLargeImageView = new ShowLargeImageView(mContext, activityRootView);
		showLargeImageView.setImageURL(path);
		showLargeImageView.show();
	}

	/**
	 * 是否是自己的商店
	 */
	public boolean isSelf() {
		// Owner check compares the logged-in user's id with the merchant's client id; it is false
		// when nobody is logged in and needs merchantInfor to be set.
		boolean isself = false;
		User user = DyhApplication.getInstance().getUser();
		if (user != null)
			isself = user.getId().equals(merchantInfor.getClient_id());
		return isself;

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Picks a progress message per request type; GOOD_ADD, GOOD_REMOVE and REPLY_REMOVE hit
		// default and show no dialog here.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;
		case MERCHANT_GET:
			showProgressDialog("正在商店信息");
			break;
		case PRODUCT_LIST:
			showProgressDialog("正在获取商品列表");
			break;
		case LOVE_ADD:
			showProgressDialog("正在添加收藏");
			break;
		case LOVE_REMOVE:
			showProgressDialog("取消收藏");
			break;
		case SHARECOUNT_UPDATE:
			showProgressDialog("正在分享");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		// Closes the dialog opened before the request; for MERCHANT_GET it also swaps the loading
		// progress bar for the list layout.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case MERCHANT_GET:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			cancelProgressDialog();
			break;
		case PRODUCT_LIST:
			cancelProgressDialog();
			break;
		case LOVE_ADD:
			cancelProgressDialog();
			break;
		case LOVE_REMOVE:
			cancelProgressDialog();
			break;
		case GOOD_ADD:
			cancelProgressDialog();
			break;
		case SHARECOUNT_UPDATE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case REPLY_ADD:
			showTextDialog("评论成功");
			hideInput();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			// Lets the adapter update its own reply display after the reply box is cleared and
			// closed.
			mAdapter.setAddReply();
			break;

		case MERCHANT_GET:
			HemaArrayResult<Merchant> objects = (HemaArrayResult<Merchant>) baseResult;
			// Only the first merchant in the returned array is used.
			merchantInfor = objects.getObjects().get(0);
			// The owner sees the publish control; visitors get the favourite button and the menu
			// behind layqun instead.
			if (isSelf()) {// 是自己的信息发布界面

				laypublic.setVisibility(View.VISIBLE);
				titleRight.setVisibility(View.GONE);
				layqun.setVisibility(View.GONE);
			} else {
				laypublic.setVisibility(View.GONE);
				titleRight.setVisibility(View.VISIBLE);
				layqun.setVisibility(View.VISIBLE);
			}
			loveflag = merchantInfor.getLoveflag();
			if ("0".equals(merchantInfor.getLoveflag()))
				titleRight.setImageResource(R.drawable.img_bg_mer_shoucang);
			else
				titleRight.setImageResource(R.drawable.img_bg_mer_shoucang_ed);
			// Uses the page counter, which starts at 0, so the first product response goes through
			// the refresh branch below.
			getNetWorker().productList(id, "" + page);
			break;
		case PRODUCT_LIST:
			// This local page shadows the field; it is the page string sent with the request, so
			// the response is classed by what was asked rather than by the current counter.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Product> bResult = (HemaPageArrayResult<Product>) baseResult;
			ArrayList<Product> blogs = bResult.getObjects();
			// Page 0 replaces the list, and load-more stays on only when a full page arrived: with
			// sys_pagesize 10, 7 items turn it off and 10 keep it on.
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.blogs.clear();
				this.blogs.addAll(blogs);
				DyhApplication application = DyhApplication.getInstance();
				int pagesize = application.getSysInitInfo()
						.getSys_pagesize();
				if (blogs.size() < pagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				// Later pages append, and an empty page turns load-more off while the counter
				// keeps its incremented value.
				layout.loadmoreSuccess();
				if (blogs.size() > 0) {
					this.blogs.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
				}
			}
			// Builds the adapter on the first product response, after merchantInfor is set.
			freshData();
			break;
		case LOVE_ADD:
			showTextDialog("收藏成功");
			// Keytype "3" is what the title button sends with the merchant id, so it updates
			// loveflag and the icon; "1" is passed on to the adapter.
			String keytype = ((loveAddTask) netTask).getParams().get("keytype");
			if ("3".equals(keytype)) {
				loveflag = "1";
				titleRight
						.setImageResource(R.drawable.img_bg_mer_shoucang_ed);
			} else if ("1".equals(keytype))
				mAdapter.setLoveAdd();

			break;
		case LOVE_REMOVE:
			showTextDialog("删除收藏");
			String keytypere = ((loveRemoveTask) netTask).getParams().get(
					"keytype");
			if ("3".equals(keytypere)) {
				loveflag = "0";
				titleRight.setImageResource(R.drawable.img_bg_mer_shoucang);
			} else if ("1".equals(keytypere))
				mAdapter.setLoveRemove();
			break;
		case GOOD_ADD:
			mAdapter.setGoodAdd();
			break;
		case GOOD_REMOVE:
			mAdapter.setGoodRemove();
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
			break;
		default:
			break;
		}

	}
	
	private void freshData(){
		// The adapter is created once with the shared list and merchant; later calls only reset
		// the empty text and refresh.
		if (mAdapter == null) {
			mAdapter = new MerchantHomepageAdapter(MerchantHomePageActivity.this, blogs, listView,merchantInfor);
			mAdapter.setEmptyString("亲，暂时没有商品哦");
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("亲，暂时没有商品哦");
			mAdapter.notifyDataSetChanged();
		}
		
		
	}

	/**
	 * 显示大图列表
	 * 
	 * @param position
	 * @param images
	 */
	public void showLargerDuoImageView(int position,ArrayList<Image> images){
		// The ArrayList travels as a Serializable extra, so its Image elements must serialize too.
		Intent it = new Intent(MerchantHomePageActivity.this,
				ShowLargeDuoPicActivity.class);
		it.putExtra("position", position);
		it.putExtra("images", images);
		startActivity(it);
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		// A failed page 0 still refreshes the list so the empty text can show. A failed later page
		// decrements the counter, so the next load-more retries it: page 2 fails, page returns to
		// 1, and the next load-more asks for 2 again.
		case PRODUCT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		case LOVE_ADD:
			// Favourite failures show the server's own message.
			showTextDialog(baseResult.getMsg());
			break;
		case LOVE_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		// Transport failures of the product list get the same rollback as server failures.
		case PRODUCT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);

		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		laypublic = findViewById(R.id.laypublic);
		layqun = findViewById(R.id.layqun);
		activityRootView = findViewById(R.id.rootview);
		layoutbottom = findViewById(R.id.layoutbottom);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
	}

	@Override
	protected void getExras() {
		// Merchant id used for merchantGet and productList and as the key for the title-button
		// favourite calls.
		id = mIntent.getStringExtra("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("商店");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					// Chooses add or remove from loveflag; the flag and icon change only in the
					// success callback, so a failed call leaves them as they were.
					if ("0".equals(loveflag)) {
						getNetWorker().loveAdd(token, "3", id);
					} else
						getNetWorker().loveRemove(token, "3", id, "1");
				}

			}
		});

		btn_reply.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					// Trimmed text is checked for blank; the reply targets the product returned by
					// the adapter's getProduct with keytype "1".
					String contentReply = replyEdit.getText().toString().trim();
					if(isNull(contentReply)){
						showTextDialog("评论内容不能为空");
					}else {
						getNetWorker().replyAdd(token, "1",mAdapter.getProduct().getId(),contentReply,"0");
					}
				}				

			}
		});

		// StartListener owns the page counter changes for pull-to-refresh and load-more.
		layout.setOnStartListener(new StartListener());
		laypublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(mContext, PublicProductctivity.class);
					intent.putExtra("id", merchantInfor.getId());
					startActivity(intent);
				}
			}
		});

		layqun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					// The popup menu is created on first tap and reused afterwards.
					if (popMenu == null) {

						popMenu = new MerchantPopupMenu(MerchantHomePageActivity.this);

					}
					popMenu.show();
				}
			}
		});
	}

	/**
	 * Width in dp; the map getters below return sizes in pixels computed in onCreate.
	 */
	public int getWidth() {
		return width;
	}

	private MerchantPopupMenu popMenu;

	public int getMapwidth() {
		return mapwidth;
	}

	public int getMapheight() {
		return mapheight;
	}

	private class StartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Refresh resets the counter to 0 so the success handler replaces the list.
			page = 0;
			getNetWorker().productList(id, "" + page);
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Incremented before the request; failure callbacks decrement it again.
			page++;
			getNetWorker().productList(id, "" + page);
		}
	}
	
	/**
	 * 显示输入框，隐藏底部
	 */
	public void showInput(){	
		// The reply box and the bottom bar are never visible together; showInput and hideInput
		// swap them.
		ll_reply.setVisibility(View.VISIBLE);
		layoutbottom.setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏输入框，显示底部
	 */
	public void hideInput(){
		ll_reply.setVisibility(View.GONE);
		layoutbottom.setVisibility(View.VISIBLE);
	}

	@Override
	protected boolean onKeyBack() {
		// Back always collapses the reply box first; the base class's return value decides whether
		// the key is consumed.
		hideInput();
		return super.onKeyBack();
	}

}
