/*
 * Shows one product's detail and its replies in a list, lets the owner delete it, lets a logged-in
 * user post or answer replies, and shares the product through a one-key share dialog. Loading
 * starts with a product request for the id passed in the launch intent. When that succeeds, the
 * reply list is requested, and both results feed a single adapter through setAd. Each network
 * request reports back through the callback overrides, keyed by its request type, which show or
 * cancel progress dialogs, update the cached product and refresh the list. The product field stays
 * null until the first product request succeeds, so actions that read it only work after that.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.tencent.qq.QQ;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ProductDetailAdapter;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

/**
 * 商品详情
 */
public class ProductInforActivity extends DyhActivity{
	private OnekeyShare oks;
	private Button titleRight;
	private ImageButton titleLeft;
	private TextView titleText;
	private ListView listview;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressbar;
	/**
	 * The same list instance is handed to the adapter, so it is refilled in place rather than
	 * replaced.
	 */
	private ArrayList<Reply> replies = new ArrayList<Reply>();
	private ProductDetailAdapter adapter;
	public EditText replyEdit;
	private String id;//商品id
	private LinearLayout ll_reply;//评论栏
	/**
	 * Stays empty when nobody is logged in at creation; it is read once in onCreate and not
	 * refreshed after a later login.
	 */
	private String token=""; 
	private Button btn_reply;//评论提交
	/**
	 * Filled only by a successful PRODUCT_GET; isSelf, delete, share and the favourite and like
	 * handlers all dereference it.
	 */
	private Product producnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_detail);
		super.onCreate(savedInstanceState);
		User user=DyhApplication.getInstance().getUser();//有登录
		if (user!=null) {
			token=user.getToken();
		}
		init();
	}

	private void init(){
		getBlogDetail();
	}
	/**
	 * Only the product is requested here; replies are chained from the PRODUCT_GET success branch,
	 * and pull-to-refresh also comes through this method.
	 */
	private void getBlogDetail() {
		getNetWorker().productGet(id);		
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the request types listed here show a blocking progress dialog. PRODUCT_GET,
		// REPLY_LIST and the like requests fall to default and rely on the page progress bar and
		// refresh layout instead.
		switch (information) {
		case BLOG_ADD:
			showProgressDialog("正在分享到钓友圈");
			break;
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;
		case DATA_REMOVE:
			showProgressDialog("正在删除商品");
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
	/**
	 * True only when a user is logged in and their id equals the product's client_id. The product
	 * must already be loaded, since it is dereferenced whenever a user is present.
	 */
	public boolean isSelf(){
		boolean isself=false;
		User user = DyhApplication.getInstance().getUser();
		if(user!=null){
			isself=user.getId().equals(producnt.getClient_id());
		}
		return isself;
	}
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			cancelProgressDialog();
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case DATA_REMOVE:
			cancelProgressDialog();
			break;
		// Once the product request returns, the spinner is swapped for the list and the reply bar.
		case PRODUCT_GET:
			ll_reply.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			break;
		case LOVE_ADD:
			cancelProgressDialog();
			break;
		case LOVE_REMOVE:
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
		case BLOG_ADD:
			showTextDialog("分享成功");
			break;
		case REPLY_LIST:
			// Replaces all replies with the returned page and ends the pull-to-refresh animation;
			// the unchecked cast relies on REPLY_LIST results being page arrays.
			HemaPageArrayResult<Reply> rpResult = (HemaPageArrayResult<Reply>) baseResult;
			layout.refreshSuccess();
			replies.clear();
			replies.addAll(rpResult.getObjects());
			setAd();
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			// Reloads replies so the new one appears, and bumps the local reply count without
			// refetching the product. Clearing adapter.reply makes the next submission a top-level
			// reply again.
			getNetWorker().replyList(token, "1",id,"0");
			producnt.replyCountPp();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			adapter.reply=null;
			break;
		case DATA_REMOVE:
			finish();
			break;
		case PRODUCT_GET:		
			HemaArrayResult<Product> bResult=(HemaArrayResult<Product>) baseResult;
			// Takes the first returned object as the product; an empty result list would throw
			// here.
			producnt=bResult.getObjects().get(0);	
			// The right title button, set up in setListener as a hidden "举报", becomes "删除" and is
			// shown only to the product's owner.
			titleRight.setText("删除");
			if(isSelf()){
				titleRight.setVisibility(View.VISIBLE);
			}else{
				titleRight.setVisibility(View.GONE);
			}
			// Replies are fetched only after the product arrives, so the adapter is first built
			// with the product and the current, possibly empty, reply list.
			getNetWorker().replyList(token, "1", id, "0");	
			setAd();
			break;
		case LOVE_ADD:
			// Favourite changes are applied to the cached product and redrawn locally instead of
			// reloading the product.
			showTextDialog("收藏成功");
			producnt.setLoveflag("1");   //商品收藏状态
			producnt.loveCountPp(); //商品收藏数量+1
			setAd();
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏成功");
			producnt.setLoveflag("0");
			producnt.loveCountJj();	
			setAd();
			break;
		case GOOD_ADD:
			// Like and unlike both flip the flag, move the count by one and disable the like
			// control through setGoodEnable(false).
			producnt.setGoodflag("1");
			producnt.goodCountPp();
			producnt.setGoodEnable(false);
			setAd();
			break;
		case GOOD_REMOVE:
			producnt.setGoodflag("0");
			producnt.goodCountJj();
			producnt.setGoodEnable(false);
			setAd();
			break;	
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
			break;
		default:
			break;
		}
		
	}
	private void setAd(){
		// The adapter is created on the first call; later calls swap in the current product and
		// reply list and notify the list view.
		if(adapter==null){
			adapter=new ProductDetailAdapter(mContext, producnt,replies);
			listview.setAdapter(adapter);
		}else{
			adapter.blog=producnt;
			adapter.replies=replies;
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Server-side rejections show the server's message. PRODUCT_GET and REPLY_LIST also stop
		// the refresh animation so that a pull can be retried.
		switch (information) {
		case BLOG_ADD:
			showTextDialog("分享失败");
			break;
		case REPLY_LIST:
			layout.refreshFailed();
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case PRODUCT_GET:
			layout.refreshFailed();
			showTextDialog(baseResult.getMsg());
			break;
		case LOVE_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case LOVE_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case SHARECOUNT_UPDATE:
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
		// Transport failures get fixed messages instead. DATA_REMOVE is not listed here, so a
		// failed delete request shows nothing.
		switch (information) {
		case BLOG_ADD:
			showTextDialog("分享失败");
			break;
		case REPLY_LIST:
			layout.refreshFailed();
			showTextDialog("获取评论列表失败");
			break;
		case REPLY_ADD:
			showTextDialog("评论失败");
			break;
		case PRODUCT_GET:
			layout.refreshFailed();
			showTextDialog("获取详情失败");
			break;
		case LOVE_ADD:
			showTextDialog("收藏失败");
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏失败");
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享失败");
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		layout=(XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview=(ListView) findViewById(R.id.listview);
		progressbar=(ProgressBar) findViewById(R.id.progressbar);
		replyEdit=(EditText) findViewById(R.id.reply_edit);
		btn_reply=(Button) findViewById(R.id.btn_reply);
		ll_reply=(LinearLayout) findViewById(R.id.ll_reply);
	}

	@Override
	protected void getExras() {
		Bundle bundle = getIntent().getExtras();
		// The product id used by every request on this page; the intent must carry extras or this
		// line throws.
		id = bundle.getString("id");
	}

	@Override
	protected void setListener() {
		titleText.setText("详情");
		titleRight.setText("举报");
		// Stays hidden until PRODUCT_GET confirms ownership.
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		btn_reply.setOnClickListener(listener);
		// Only pull-to-refresh is used, so onStartLoadmore is left empty.
		layout.setLoadmoreable(false);//没有加载更多
	}

	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener=new XtomRefreshLoadmoreLayout.OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// A refresh reloads the product, which in turn reloads the replies.
			init();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {

		}
	};
	private View.OnClickListener listener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				finish();
				break;
			case R.id.btn_reply:
				User user=DyhApplication.getInstance().getUser();
				if (user==null) {  //没有登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity",true);
					startActivity(intent);
				} else {  //回复内容
					String contentReply=replyEdit.getText().toString().trim();
					// Whitespace-only input trims to empty and is rejected before any request is
					// made.
					if (isNull(contentReply)) {
						showTextDialog("评论内容不能为空");
						break;
					}
					// When adapter.reply is set, the text gets the prefix "回复" plus that reply's
					// nickname and is sent with that reply's id as parent; otherwise the parent id
					// is "0". For example, nickname A and text "ok" send "回复A:ok".
					if(adapter!=null&&adapter.reply!=null){
						getNetWorker().replyAdd(token,"1", id, "回复"+adapter.reply.getNickname()+":"+contentReply, adapter.reply.getId());
					}else{
						getNetWorker().replyAdd(token,"1", id, contentReply, "0");	
					}	
				}
				break;
			case R.id.button_title_right:  //删除
				// Deletes using type "7" and the loaded product's id; a successful delete finishes
				// the activity.
				getNetWorker().dataRemove(token,"7",producnt.getId());
				break;
			default:
				break;
			}			
		}
	};
	// 一键分享
	public void showShare() {
		StringBuilder sb = new StringBuilder();
		//网址链接
		sb.append(DyhApplication.getInstance().getSysInitInfo().getSys_plugins());
		sb.append("share/sdk.php?pid=");
		 sb.append(producnt.getId());
		String url = sb.toString();

		oks = new OnekeyShare();
		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		if (isNull(producnt.getName())) {
			oks.setTitle("钓友汇");// 标题
		} else {
			oks.setTitle(producnt.getName());
		}
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(producnt.getContent());
		// 获取内容图片地址
		String imageUrl = producnt.getImgurl0();
		// Without a product image, the app icon written by initImagePath serves as both image and
		// file path, with an empty image URL. Otherwise the cached local path of the image URL is
		// used alongside the URL itself.
		if (isNull(imageUrl)) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			// 根据网络地址得到文件地址
			String imagePath = XtomImageCache.getInstance(mContext).getPathAtLoacal(imageUrl);
			oks.setImagePath(imagePath);
			oks.setFilePath(imagePath);
			oks.setImageUrl(imageUrl);
		}
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// The location is set only when "lat" and "lng" are stored; they must then be numeric
		// strings, since Float.valueOf throws on unparsable text.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}

		// 主题风格
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 对话框模式
		oks.setDialogMode();

		// 授权时关闭SSO
		oks.disableSSOWhenAuthorize();
		// QQ is dropped from the offered platforms.
		oks.addHiddenPlatform(QQ.NAME);
		oks.setOnShareSuccessListener(new OnekeyShare.OnShareSuccessListener() {

			@Override
			public void onSuccess() {
				// A completed share is reported to the server to raise the share count; the
				// outcome arrives through the SHARECOUNT_UPDATE branches.
				getNetWorker().sharecountUpdate("1", producnt.getId());
			}
		});

		Bitmap logo = BitmapFactory
				.decodeResource(getResources(), R.drawable.diaoyouquan);
		// Adds a custom "钓友圈" entry that reposts the product as a blog through blogAdd rather than
		// sharing to an external platform.
		oks.setCustomerLogo(logo, logo, "钓友圈", new View.OnClickListener() {
			public void onClick(View v) {
				blogAdd(producnt);
			}
		});

		// 图文分享页面
		oks.show(mContext);
	}
	/**
	 * Returns the path of images/icon.png under the app cache dir. The launcher icon is written
	 * there as a quality-100 PNG only when the file does not exist yet. Any failure is printed and
	 * yields null.
	 */
	private String initImagePath() {
		String cachePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(this);
			cachePath_internal = cachePath_internal + "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			cachePath = cachePath_internal + "icon.png";
			File file = new File(cachePath);
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(),
						R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}

		} catch (Throwable t) {
			t.printStackTrace();
			cachePath = null;
		}
		log_i("imagePath=" + cachePath);
		return cachePath;
	}

	/**
	 * Posts the product's content as a blog entry tagged with the product id, using the "sitename"
	 * preference as the address. Users who are not logged in are sent to LoginActivity instead.
	 */
	private void blogAdd(Product blog) {
		// 首先判别用户是否登录
		User loginUser = DyhApplication.getInstance().getUser();
		if (loginUser == null) {
			// 跳转到登录页面
			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtra("is_comeactivity",true);
			startActivity(intent);
		} else {
			// 获取地址位置
			String address = XtomSharedPreferencesUtil.get(mContext,"sitename");
			User user = getApplicationContext().getUser();
			getNetWorker().blogAdd(user.getToken(), blog.getContent(), address,"0", "无", "", user.getId(),blog.getId());
		}
	}
}
