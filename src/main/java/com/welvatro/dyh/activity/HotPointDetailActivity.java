/*
 * Shows one post, fetched by the id passed in the Intent: its web page loads in a WebView that
 * sits in the list header, and the paged reply list is shown below it. getExras supplies the id
 * and init requests the post. The callbacks, switched on DyhHttpInformation, then drive the rest:
 * BLOG_GET loads the page URL, the page-finished event requests replies, and REPLY_LIST results
 * fill the shared replies list that setAd hands to the adapter. The fields page, blog, replies and
 * the "order" preference are shared by the click handlers and callbacks, so paging and sort order
 * depend on them staying in step. Likes, favorites, replies, deletion and sharing each send a
 * request whose success callback adjusts blog locally and redraws through setAd.
 */
package com.welvatro.dyh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.HotpointDetailAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.ReplyAdd;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import xtom.frame.image.cache.XtomImageCache;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HotPointDetailActivity extends DyhActivity {
	private HotpointDetailAdapter adapter;
	private XtomRefreshLoadmoreLayout layout;
	private ListView listview;
	private ProgressBar progressbar;
	private Button titleRight;
	private ImageButton titleLeft;
	private TextView titleText;
	public EditText replyEdit;
	private Button btn_reply;
	/**
	 * Shared with the adapter, which receives it on the first setAd. A page-0 result clears and
	 * refills it, a later page appends to it, and REPLY_REMOVE removes the selected reply.
	 */
	private ArrayList<Reply> replies = new ArrayList<Reply>();
	/**
	 * Null until BLOG_GET succeeds. The title-right and like handlers check for null, but setAd,
	 * sharecountUpdate and the delete dialog's confirm button read it directly.
	 */
	private Blog blog;
	private View headview;
	FrameLayout bigshare;
	TextView share, good, replycount, reply_count;
	ImageView img_good, chakan;
	LinearLayout ll_good, layoutbottom;
	View ll_reply_more;
	private LinearLayout ll_reply;
	private View zanqujian;
	private ImageView img_zan;
	private TextView reply_zan;
	private WebView webView;
	private WebSettings ws;
	ImageView animation;
	private AnimationDrawable animationDrawable;
	private Timer timer;
	/**
	 * Counts one-second ticks of the prize animation; the handler stops the animation when this
	 * reaches 5.
	 */
	int tickCount = 0;
	private HemaButtonDialog deleteDialog;
	private OnekeyShare oks;
	private String id;
	private String token;
	/**
	 * Created during construction on the main thread, so its messages run there. The Timer thread
	 * posts what=1 messages to it, and only this handler touches the views. With the schedule
	 * below (1 ms delay, 1000 ms period), ticks arrive at about 0, 1, 2, 3 and 4 s, so the
	 * animation is hidden after roughly four seconds.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				tickCount++;
				if (tickCount == 5) {
					timer.cancel();
					animation.setVisibility(View.GONE);
					animationDrawable.stop();
				}
			}
		};
	};

	/**
	 * Zero-based reply page. 0 means replace the list and any higher value means append. It is
	 * incremented before a load-more request and decremented when that request fails, so a retry
	 * asks for the same page again.
	 */
	private Integer page = 0;
	int currPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so the views looked up in findView exist.
		setContentView(R.layout.activity_hotpoint_detail);
		getWindow().addFlags(LayoutParams.FLAG_HARDWARE_ACCELERATED);
		super.onCreate(savedInstanceState);
		init();
		// This cached token is used only by the sort-order toggle; every other request reads the
		// token fresh from the user.
		token = getApplicationContext().getUser().getToken();
		// Resets the sort order to "1" each time the screen opens. The ll_reply_more toggle later
		// flips it between "1" and "2".
		XtomSharedPreferencesUtil.save(mContext, "order", "1");
	}

	private void init() {
		getBlogDetail();
	}

	/**
	 * The result arrives as BLOG_GET; id must already have been read by getExras.
	 */
	private void getBlogDetail() {
		getNetWorker().blogGet(getApplicationContext().getUser().getToken(),
				id);
	}

	/**
	 * Called after BLOG_ADD succeeds and from the share dialog's success listener; blog must be
	 * non-null.
	 */
	private void sharecountUpdate() {
		getNetWorker().sharecountUpdate("2", blog.getBlog_id());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BLOG_ADD:
			showProgressDialog("正在分享到钓友圈");
			break;
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;
		case DATA_REMOVE:
			showProgressDialog("请稍后");
			break;
		case LOVE_ADD:
			showProgressDialog("正在添加收藏");
			break;
		case LOVE_REMOVE:
			showProgressDialog("取消收藏");
			break;
		case REPLY_REMOVE:
			showProgressDialog("正在删除评论");
			break;
		case SHARECOUNT_UPDATE:
			showProgressDialog("正在分享到钓友圈");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BLOG_ADD:
			cancelProgressDialog();
			break;
		case BLOG_GET:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case DATA_REMOVE:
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
		case REPLY_REMOVE:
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
		DyhHttpInformation info = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (info) {
		case BLOG_ADD:
			sharecountUpdate();
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
			break;
		case BLOG_GET:
			// Takes the first object, so an empty result throws here.
			HemaArrayResult<Blog> bResult = (HemaArrayResult<Blog>) baseResult;
			blog = bResult.getObjects().get(0);
			User user = getApplicationContext().getUser();
			// Owner check: the same comparison in the title-right click handler decides between
			// the delete dialog and the report screen.
			if (user.getId().equals(blog.getClient_id())) {
				titleRight.setText("删除");
			} else {
				titleRight.setText("举报");
			}
			titleRight.setVisibility(View.VISIBLE);
			String web = blog.getWeb();
			// When this page finishes loading, myWebViewClient.onPageFinished requests the first
			// reply page.
			webView.loadUrl(web);
			break;
		case REPLY_LIST:
			HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
			// Page 0 replaces the list. Load-more stays enabled only if a full page came back:
			// with a system page size of 20, 12 replies disable it and 20 replies keep it on.
			if (page == 0) {
				layout.refreshSuccess();
				replies.clear();
				replies.addAll(blogResult.getObjects());
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages append; an empty page turns load-more off and shows a toast.
				if (blogResult.getObjects().size() > 0) {
					replies.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			setAd();
			break;
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			// The delay lets the server message show for one second. Then the refresh broadcast
			// tells listeners to reload, and the screen closes.
			titleText.postDelayed(new Runnable() {
				@Override
				public void run() {
					sendBroadcast();
					finish();
				}
			}, 1000);
			break;
		case REPLY_ADD:
			MResult<ReplyAdd> replyResult = (MResult<ReplyAdd>) baseResult;
			String prize = replyResult.getObjects().get(0).getPrize();
			Log.d("prize", prize);
			// Prize "1" plays the win animation. tickCount is reset and any earlier timer is
			// canceled so only one timer posts ticks; Timer(true) runs on a daemon thread.
			if (prize.equals("1")) {
				tickCount = 0;
				if (timer != null) {
					timer.cancel();
				}
				animation.setVisibility(View.VISIBLE);
				animation.setImageResource(R.drawable.loucengzhongjiang);
				animationDrawable = (AnimationDrawable) animation.getDrawable();
				animationDrawable.start();
				timer = new Timer(true);
				TimerTask task = new TimerTask() {
					public void run() {
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				timer.schedule(task, 1, 1000);
			}
			// After a reply is added, the first page is reloaded in the saved order; an order
			// value other than "1" or "2" sends no request. The reply count is bumped locally
			// instead of refetching the post, and clearing adapter.reply makes the next reply a
			// top-level one.
			page = 0;
			String order = XtomSharedPreferencesUtil.get(mContext, "order");
			if (order.equals("1")) {
				getNetWorker().replyList(
						getApplicationContext().getUser().getToken(), "2", id,
						"0", "1");
			} else if (order.equals("2")) {
				getNetWorker().replyList(
						getApplicationContext().getUser().getToken(), "2", id,
						"0", "2");
			}
			blog.replyCountPp();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			if (adapter != null) {
				adapter.reply = null;
			}
			break;
		case LOVE_ADD:
			showTextDialog("收藏成功");
			// Favorite state and count are changed locally, then setAd redraws.
			blog.setLoveflag("1");
			blog.loveCountPp();
			setAd();
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏成功");
			blog.setLoveflag("0");
			blog.loveCountJj();
			setAd();
			break;
		case GOOD_ADD:
			// Like state is flipped locally; the ll_good click handler reads this flag to choose
			// between add and remove next time.
			blog.setGoodflag("1");
			blog.goodCountPp();
			blog.setGoodEnable(false);
			setAd();
			break;
		case GOOD_REMOVE:
			blog.setGoodflag("0");
			blog.goodCountJj();
			blog.setGoodEnable(false);
			setAd();
			break;
		case GOOD_ADD_ZAN:
			// Likes on single replies only need the list redrawn.
			adapter.notifyDataSetChanged();
			break;
		case GOOD_REMOVE_ZAN:
			adapter.notifyDataSetChanged();
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			// adapter.reply is the reply selected for removal. The count drops only if that reply
			// is still in the list, so a repeated callback cannot decrement it twice.
			if (replies.contains(adapter.reply)) {
				replies.remove(adapter.reply);
				blog.replyCountJj();
			}
			setAd();
			break;
		default:
			break;
		}
	}

	/**
	 * This no-argument overload builds the refresh Intent and passes it to
	 * Context.sendBroadcast(Intent).
	 */
	private void sendBroadcast() {
		Intent intent = new Intent();
		intent.setAction("com.welvatro.dyh.refresh");
		sendBroadcast(intent);
	}

	/**
	 * Builds the adapter on first use; after that it swaps in blog and replies and notifies. It
	 * then rewrites the bottom-bar counts and like icon, so blog must be set. A goodflag of "0"
	 * shows the empty icon; any other value, including null, shows the liked one.
	 */
	private void setAd() {
		if (adapter == null) {
			adapter = new HotpointDetailAdapter(mContext, blog, replies,
					ll_reply, layoutbottom, replyEdit, id);
			listview.setAdapter(adapter);
		} else {
			adapter.blog = blog;
			adapter.replies = replies;
			adapter.notifyDataSetChanged();
		}
		share.setText(blog.getSharecount());
		good.setText(blog.getGoodcount());
		replycount.setText(blog.getReplycount());

		if ("0".equals(blog.getGoodflag())) {
			img_good.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.no_good));
		} else {
			img_good.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.gooded));
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Load-more failure rolls page back: page 2 becomes 3 on load-more, fails, returns to 2,
		// and the next attempt asks for 3 again.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			showTextDialog("分享失败");
			break;
		case BLOG_GET:
			layout.refreshFailed();
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_LIST:
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				page--;
			}
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case LOVE_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case LOVE_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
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
		case BLOG_ADD:
			showTextDialog("分享失败");
			break;
		case BLOG_GET:
			layout.refreshFailed();
			showTextDialog("获取详情失败");
			break;
		case REPLY_LIST:
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				page--;
			}
			showTextDialog("获取评论列表失败");
			break;
		case REPLY_ADD:
			showTextDialog("评论失败");
			break;
		case DATA_REMOVE:
			showTextDialog("操作失败");
			break;
		case LOVE_ADD:
			showTextDialog("收藏失败");
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏失败");
			break;
		case REPLY_REMOVE:
			showTextDialog("删除失败");
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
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
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (ListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		animation = (ImageView) findViewById(R.id.animation);
		bigshare = (FrameLayout) findViewById(R.id.bigshare);
		share = (TextView) findViewById(R.id.share);
		good = (TextView) findViewById(R.id.good);
		img_good = (ImageView) findViewById(R.id.img_good);
		replycount = (TextView) findViewById(R.id.replycount);
		ll_good = (LinearLayout) findViewById(R.id.ll_good);

		layoutbottom = (LinearLayout) findViewById(R.id.layoutbottom);
		headview = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_hotpoint, null);
		webView = (WebView) headview.findViewById(R.id.webViewdda);

		// The wide viewport plus overview mode fits the page to the screen width. Zoom is allowed
		// but the on-screen buttons are hidden, and JavaScript is on.
		ws = webView.getSettings();
		webView.setHorizontalScrollBarEnabled(false);// 水平不显示
		webView.setVerticalScrollBarEnabled(false); // 垂直不显示
		// 设置 缓存模式
		ws.setCacheMode(WebSettings.LOAD_DEFAULT);

		ws.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		ws.setUseWideViewPort(true);

		ws.setBuiltInZoomControls(true);// 设置出现缩放工具
		ws.setSupportZoom(true);

		ws.setDisplayZoomControls(false);// 不显示缩放按钮
		ws.setJavaScriptEnabled(true);// 可用JS

		webView.setWebViewClient(new myWebViewClient());
		// Kept in a field so hideCustomView can call onHideCustomView directly.
		xwebchromeclient = new myWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);

		listview.addHeaderView(headview);

		reply_count = (TextView) headview.findViewById(R.id.reply_count);
		ll_reply_more = (LinearLayout) headview
				.findViewById(R.id.ll_reply_more);
		chakan = (ImageView) headview.findViewById(R.id.chakan);
		video_fullView = (FrameLayout) headview
				.findViewById(R.id.video_fullView);
	}

	@Override
	protected void getExras() {
		// Throws if the activity was started without extras.
		id = getIntent().getExtras().getString("id");
	}

	// 点击监听事件
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				// Hides the keyboard before closing so it does not stay open over the previous
				// screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(
						HotPointDetailActivity.this.replyEdit.getWindowToken(),
						0); // 强制隐藏键盘
				finish();
				break;
			case R.id.button_title_right:
				User user = getApplicationContext().getUser();
				// Owners get the delete dialog. Anyone else, including taps before the post loads,
				// goes to the report screen with blog as an extra.
				if (blog != null && blog.getClient_id().equals(user.getId())) {
					showDeleteDialog();
				} else {
					Intent itReport = new Intent(mContext, ReportActivity.class);
					itReport.putExtra("blog", blog);
					startActivity(itReport);
				}
				break;
			case R.id.btn_reply:
				String contentReply = replyEdit.getText().toString().trim();
				if (isNull(contentReply)) {
					showTextDialog("评论内容不能为空");
					break;
				}
				// When adapter.reply is set, this is an answer to that reply: the text gets the
				// target's nickname prefixed, and their client id is sent as the target. Otherwise
				// the target is "0".
				if (adapter != null && adapter.reply != null) {
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(), "2",
							id, "回复" + adapter.reply.getNickname() + ":"
									+ contentReply, adapter.reply.getClient_id());
				} else {
					getNetWorker().replyAdd(
							getApplicationContext().getUser().getToken(), "2",
							id, contentReply, "0");
				}
				// The input row closes and the bottom bar returns at once, without waiting for the
				// response.
				ll_reply.setVisibility(View.GONE);
				layoutbottom.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	// 设置刷新，加载更多监听事件
	private XtomRefreshLoadmoreLayout.OnStartListener onStartListener = new XtomRefreshLoadmoreLayout.OnStartListener() {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Refresh restarts from page 0 by requesting the post again.
			page = 0;
			init();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// An order value other than "1" or "2" sends nothing, yet page has already been
			// incremented.
			page++;
			String order = XtomSharedPreferencesUtil.get(mContext, "order");
			if (order.equals("1")) {
				getNetWorker().replyList(
						getApplicationContext().getUser().getToken(), "2", id,
						"" + String.valueOf(page), "1");
			} else if (order.equals("2")) {
				getNetWorker().replyList(
						getApplicationContext().getUser().getToken(), "2", id,
						"" + String.valueOf(page), "2");
			}
		}
	};
	/**
	 * video_fullView hosts the WebView's full-screen view; xCustomView is non-null exactly while
	 * one is shown, and xCustomViewCallback must be told when it is hidden.
	 */
	private FrameLayout video_fullView;
	private View xCustomView;
	private myWebChromeClient xwebchromeclient;
	private CustomViewCallback xCustomViewCallback;

	// 设置各类监听事件
	@Override
	protected void setListener() {
		titleText.setText("详情");
		// Hidden until BLOG_GET decides whether it reads delete or report.
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		btn_reply.setOnClickListener(listener);

		// Enabled at first; the first REPLY_LIST result decides whether more pages exist.
		layout.setLoadmoreable(true);

		ll_reply_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the sort order: it requests page 0 in the other order and saves that
				// order, and the label then offers the one just left. For example, "1" requests
				// "2" and saves "2".
				page = 0;
				String order = XtomSharedPreferencesUtil.get(mContext, "order");
				if (order.equals("1")) {
					reply_count.setText("正序查看");
					chakan.setImageResource(R.drawable.dd2);
					((DyhActivity) mContext).getNetWorker().replyList(token,
							"2", id, "0", "2");
					XtomSharedPreferencesUtil.save(mContext, "order", "2");
				} else if (order.equals("2")) {
					reply_count.setText("倒序查看");
					chakan.setImageResource(R.drawable.dd);
					((DyhActivity) mContext).getNetWorker().replyList(token,
							"2", id, "0", "1");
					XtomSharedPreferencesUtil.save(mContext, "order", "1");
				}

			}
		});

		ll_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				log_i("点赞-------");
				// Taps before the post loads are ignored. A flag of "0" sends an add, any other
				// value a remove, and the matching success callback flips the flag.
				if (blog == null) {
					return;
				}
				if ("0".equals(blog.getGoodflag())) {
					((DyhActivity) mContext).getNetWorker().goodAdd(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getBlog_id());
				} else {
					((DyhActivity) mContext).getNetWorker().goodRemove(
							DyhApplication.getInstance().getUser().getToken(),
							"2", blog.getBlog_id());
				}
			}
		});

		replycount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Swaps the bottom bar for the reply input, focuses it and toggles the soft
				// keyboard open.
				ll_reply.setVisibility(View.VISIBLE);
				layoutbottom.setVisibility(View.GONE);
				((HotPointDetailActivity) mContext).replyEdit
						.setFocusableInTouchMode(true);
				((HotPointDetailActivity) mContext).replyEdit
						.setFocusable(true);
				((HotPointDetailActivity) mContext).replyEdit.requestFocus();
				((InputMethodManager) ((HotPointDetailActivity) mContext).replyEdit
						.getContext().getSystemService(
								Service.INPUT_METHOD_SERVICE))
						.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			}
		});

		bigshare.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs the loaded post for its text, image and id.
				if (blog != null) {
					showShare();
				}
			}
		});
	}

	/**
	 * Configures the one-key share dialog from the post. The post name is the title, with a fixed
	 * fallback when empty. With no image URL, the launcher icon file from initImagePath is used;
	 * otherwise the locally cached copy of the image URL. Sina Weibo is hidden from the platform
	 * list, and a successful share bumps the share count on the server.
	 */
	public void showShare() {
		String url = "http://share.example/admin/index.php?m=home&c=page&a=share&keyid="
				+ blog.getBlog_id();
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		if (isNull(blog.getName())) {
			oks.setTitle("渔乐天地");
		} else {
			oks.setTitle(blog.getName());
		}
		oks.setTitleUrl(url); // 网友点击链接后的跳转地址
		oks.setText(blog.getContent());
		String imageUrl = blog.getImgurl();
		if (isNull(imageUrl)) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			String imagePath = XtomImageCache.getInstance(mContext)
					.getPathAtLoacal(imageUrl);
			oks.setImagePath(imagePath);
			oks.setFilePath(imagePath);
			oks.setImageUrl(imageUrl);
		}
		oks.setUrl(url);
		oks.setSiteUrl(url);
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// The location is set only when "lat" and "lng" are stored; they must then hold parseable
		// numbers, or Float.valueOf throws before the share dialog opens.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.addHiddenPlatform(SinaWeibo.NAME);
		oks.setOnShareSuccessListener(new OnShareSuccessListener() {
			@Override
			public void onSuccess() {
				sharecountUpdate();
			}
		});
		oks.show(mContext);
	}

	/**
	 * 生成默认路径方法
	 */
	private String initImagePath() {
		// Writes the launcher icon as a PNG into the cache's images folder the first time and
		// reuses that file afterwards. Any error prints the trace and returns null.
		String imagePath = "";
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(this)
					+ "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists())
				dirFile.mkdirs();
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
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
			imagePath = null;
		}
		log_i("imagePath=" + imagePath);
		return imagePath;
	}

	/**
	 * Posts the given blog's content with the saved "sitename" as address, passing its from_id and
	 * id. Success arrives as BLOG_ADD, which then updates the share count.
	 */
	private void blogAdd(Blog blog) {
		String address = XtomSharedPreferencesUtil.get(mContext, "sitename");
		User user = getApplicationContext().getUser();
		getNetWorker().blogAdd(user.getToken(), blog.getContent(), address,
				"0", "无", "", blog.getFrom_id(), blog.getId());
	}

	private void showDeleteDialog() {
		// The dialog is built once and reused on later taps.
		if (deleteDialog == null) {
			deleteDialog = new HemaButtonDialog(mContext);
			deleteDialog.setText("确定要删除吗？");
			deleteDialog.setLeftButtonText("取消");
			deleteDialog.setRightButtonText("确定");
			deleteDialog.setRightButtonTextColor(getResources().getColor(
					R.color.login_n));
			deleteDialog.setButtonListener(new ButtonListener());
		}
		deleteDialog.show();
	}

	private class ButtonListener implements OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Confirm deletes the post with type "3"; DATA_REMOVE success then broadcasts a
			// refresh and closes the screen.
			dialog.cancel();
			User user = getApplicationContext().getUser();
			getNetWorker().dataRemove(user.getToken(), "3",
					blog.getBlog_id());
		}
	}

	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
		@Override
		public void onShare(Platform platform, ShareParams paramsToShare) {
			// Only WeChat Moments gets this change. A 50-character post gives a title of
			// characters 0 to 34, and a 20-character post is used unchanged; null content throws.
			if (WechatMoments.NAME.equals(platform.getName())) {
				String content = blog.getContent();
				// 朋友圈标题最多取前35个字
				String shareContent = content.length() > 35 ? content
						.substring(0, 35) : content;
				paramsToShare.setTitle(shareContent);
			}
		}
	}

	public class myWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link opens inside this same WebView; returning true stops the default
			// handling.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The reply list is first requested only once the article page has loaded, always as
			// page "0" in the saved order. Every refresh reloads the page and so fetches replies again.
			page = 0;
			getNetWorker().replyList(
					getApplicationContext().getUser().getToken(), "2", id, "0",
					XtomSharedPreferencesUtil.get(mContext, "order"));
		}

	}

	public boolean inCustomView() {
		// True only while a full-screen video view is attached.
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onResume() {
		// The WebView and its timers pause and resume with the activity; pauseTimers affects all
		// WebViews in the process. Portrait is forced again unless landscape was requested for
		// full-screen video.
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
		webView.pauseTimers();
	}

	@Override
	protected void onDestroy() {
		// The blank page and the detached clients stop loading and callbacks before destroy.
		// webView is null afterwards.
		super.onDestroy();
		video_fullView.removeAllViews();
		webView.loadUrl("about:blank");
		webView.stopLoading();
		webView.setWebChromeClient(null);
		webView.setWebViewClient(null);
		webView.destroy();
		webView = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back during full-screen video only leaves the video. Otherwise the page is blanked and
		// the screen finishes; every path except the video case returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 通过覆盖该方法，拦截事件

			if (inCustomView()) {
				hideCustomView();
				return true;
			}
			webView.loadUrl("about:blank");
			finish();
		}
		return false;
	}

	// WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站标题、加载进度等。
	public class myWebChromeClient extends WebChromeClient {

		private View xprogressvideo;

		/**
		 * A second custom view while one is shown is refused at once through its callback.
		 * Otherwise the view goes into video_fullView, and the window goes full screen in
		 * landscape with the WebView hidden.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// 切换成横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			if (xCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				video_fullView.addView(view);
				xCustomView = view;
				xCustomViewCallback = callback;
				// video_fullView是一个FrameLayout
				video_fullView.setVisibility(View.VISIBLE);
				LayoutParams lp = getWindow().getAttributes();
				lp.flags |= LayoutParams.FLAG_FULLSCREEN;// 去掉信息栏
				getWindow().setAttributes(lp);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}

		@Override
		public void onHideCustomView() {

			// Undoes onShowCustomView in reverse: portrait, removes the view, notifies the stored
			// callback, shows the WebView and clears the full-screen flags. It does nothing when
			// no view is shown.
			if (xCustomView != null) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				xCustomView.setVisibility(View.GONE);
				video_fullView.removeView(xCustomView);
				xCustomView = null;
				video_fullView.setVisibility(View.GONE);
				xCustomViewCallback.onCustomViewHidden();
				// Show the webview
				webView.setVisibility(View.VISIBLE);
				WindowManager.LayoutParams attr = getWindow().getAttributes();
				attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attr);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			}
		}
	}

}
