/*
 * Shows the detail of one activity post together with its paged comment list, and lets the user
 * comment, report, share, or (as owner) modify or remove it. The post id comes from the launching
 * intent, and the token comes from the logged-in user. Loading runs in two steps: init requests
 * the detail, and the ACTIVITY_GET success handler stores blog, picks the title buttons and
 * requests the first page of comments. The shared page field drives paging: refresh sets it to 0,
 * load-more raises it, and a failed load-more lowers it again. Every network result comes back
 * through the callBack methods, which update replies, the adapter and the refresh layout.
 */
package com.welvatro.dyh.activity;

import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ActiveDetailAdapter;
import com.welvatro.dyh.model.Blog;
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
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 * 活动详情
 * 
 */
public class ActiveDetailActivity extends DyhActivity {
	/** 头布局上的返回按钮 */
	private ImageButton titleLeft;
	/** 头布局上的标题 */
	private TextView titleText;
	/** 举报 */
	private Button titleRight;

	/**
	 * Assigned only in onCreate from the user present at that moment, and stays null when nobody
	 * is logged in; it is passed unchanged to every request.
	 */
	private String token;
	/**
	 * Read from the intent extra "id"; it names the post both when fetching the detail and when
	 * fetching comments.
	 */
	private String id;
	/** 列表控件 */
	private ListView listview;

	/** 评论列表 */
	private ArrayList<Reply> replies = new ArrayList<Reply>();

	/**
	 * Built on the first setAd call and reused after that; its reply field holds the comment being
	 * answered or removed, and b holds the blog it draws.
	 */
	public ActiveDetailAdapter adapter;

	/**
	 * Zero-based comment page: 0 makes a result replace the list, and any higher value makes it
	 * append.
	 */
	private Integer page = 0;

	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressbar;
	private LinearLayout ll_reply;// 回复等View
	private LinearLayout fl_all;
	/**
	 * Comment input row: shown by the reply button, hidden by a tap on the list layout, by the
	 * edit box losing focus, or after a comment posts.
	 */
	public LinearLayout ll_rep;
	/**
	 * 回复的编辑
	 */
	public EditText replyEdit;
	private Button btnReply;
	private OnekeyShare oks;
	private ImageButton right;
	/**
	 * Holds the owner menu returned by builder.show so that the menu's own rows can cancel it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_active_detail);
		super.onCreate(savedInstanceState);
		// The token is read once here, so a login made later is not seen by this field.
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		init();
	}

	private void init() {
		// Only the detail is requested here; comments follow from the ACTIVITY_GET success
		// handler, so a refresh reloads both in that order.
		getBlogDetail();

	}

	/**
	 * 获取最新的博客
	 */
	private void getBlogDetail() {
		getNetWorker().activityGet(token, id);

	}

	/**
	 * 获取评论
	 */
	private void getRep() {
		// The current page goes as text, so page 3 is sent as "3".
		getNetWorker().replyList(token, "2", id, page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Only write requests get a blocking progress dialog; the detail and comment-list reads
		// show none.
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;
		case DATA_REMOVE:
			showProgressDialog("正在删除");
			break;

		case JOIN_ACTIVITY_ADD:
			showProgressDialog("正在加入");
			break;
		case REPLY_REMOVE:
			showProgressDialog("正在删除评论");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case DATA_REMOVE:
			cancelProgressDialog();
			break;
		case JOIN_ACTIVITY_ADD:
			cancelProgressDialog();
			break;
		// Hides the first-load spinner and shows the list once the detail request has come back.
		case ACTIVITY_GET:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			break;
		case REPLY_REMOVE:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	private void setAd() {
		if (adapter == null) {
			// The list view is cast to XtomListView, so the layout must supply that type.
			adapter = new ActiveDetailAdapter(mContext, blog, replies, (XtomListView) listview);
			listview.setAdapter(adapter);
		} else {
			// Reuses the adapter by pushing the current blog and comment list into it before
			// redrawing.
			adapter.b = blog;
			adapter.replies = replies;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<Reply> blogResult = (HemaPageArrayResult<Reply>) baseResult;
			// On the first page the list is replaced, and load-more stays on only for a full page;
			// with a page size of 10, receiving 7 comments turns it off and receiving 10 leaves it
			// on.
			if (page == 0) {
				layout.refreshSuccess();
				replies.clear();
				replies.addAll(blogResult.getObjects());
				if (blogResult.getObjects().size() < getApplicationContext().getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page ends paging and shows a toast; a non-empty one is appended
				// and leaves load-more as it was.
				if (blogResult.getObjects().size() > 0) {
					replies.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			setAd();
			break;
		case REPLY_ADD:
			showTextDialog("评论成功");
			// Resetting page to 0 makes the reloaded list land in the replace branch instead of
			// being appended.
			page = 0;
			getReplies();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			// Clearing the target makes the next send a top-level comment instead of an answer.
			adapter.reply = null;
			ll_rep.setVisibility(View.GONE);

			break;
		case DATA_REMOVE:
			showTextDialog("帖子删除成功");
			// Waiting 500 ms gives the success dialog time to show before the screen closes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					finish();
				}
			}, 500);

			break;
		case JOIN_ACTIVITY_ADD:
			showTextDialog("参加活动成功");
			// Updates the shown blog locally, marking it joined and raising its join count,
			// without fetching it again.
			adapter.b.setJoinflag("1");
			adapter.b.joinCountPp();
			adapter.notifyDataSetChanged();
			break;
		case ACTIVITY_GET:
			ll_reply.setVisibility(View.VISIBLE);
			@SuppressWarnings("unchecked")
			HemaArrayResult<Blog> bResult = (HemaArrayResult<Blog>) baseResult;
			// Takes the first object of the result, so an empty array would throw here.
			blog = bResult.getObjects().get(0);
			log_v(blog.getReplycount());
			log_i("clientid :" + blog.getClient_id());
			User user = DyhApplication.getInstance().getUser();
			if (user != null) {
				// The owner gets the more-menu button and any other logged-in user gets the report
				// button; with no user, neither is shown.
				if (user.getId().equals(blog.getClient_id())) {
					right.setImageResource(R.drawable.active_more);
					right.setVisibility(View.VISIBLE);

				} else {
					titleRight.setVisibility(View.VISIBLE);
				}
			}
			// Always asks for page "0" without touching the page field; on a refresh, page was
			// already set to 0.
			getNetWorker().replyList(token, "2", id, "0");
			setAd();
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			// Drops the removed comment from the local list without fetching it again; this
			// happens only if the list still holds it.
			if (replies.contains(adapter.reply)) {
				replies.remove(adapter.reply);
				log_v(blog.getReplycount() + "----------------评论条数");
			}
			setAd();
			break;

		default:
			break;
		}
	}

	private Blog blog;

	private void getReplies() {
		getNetWorker().replyList(token, "2", id, "0");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case REPLY_LIST:
			// A failed load-more steps page back, so the next attempt asks for the same page
			// again; page 2 failing returns page to 1, and the next load-more asks for 2 again.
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
		case JOIN_ACTIVITY_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case ACTIVITY_GET:
			// The page value only decides which layout animation to stop; page itself is left as
			// it is here.
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
			}
			showTextDialog(baseResult.getMsg());
			break;
		case REPLY_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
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
			showTextDialog("删除失败");
			break;
		case JOIN_ACTIVITY_ADD:
			showTextDialog("加入活动失败");
			break;
		case ACTIVITY_GET:
			if (page == 0) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
			}
			showTextDialog("获取活动详情失败");
			break;
		case REPLY_REMOVE:
			showTextDialog("删除失败");
			break;
		default:
			break;
		}
	}

	/** 头布局和标题 */
	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		right = (ImageButton) findViewById(R.id.title_right);

		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (ListView) findViewById(R.id.listview);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);

		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		fl_reply = (FrameLayout) findViewById(R.id.fl_reply);
		fl_share = (FrameLayout) findViewById(R.id.fl_share);
		ll_rep = (LinearLayout) findViewById(R.id.ll_rep);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btnReply = (Button) findViewById(R.id.btn_reply);
		fl_all = (LinearLayout) findViewById(R.id.fl_all);

	}

	/** Intent传值 */
	@Override
	protected void getExras() {
		id = getIntent().getStringExtra("id");

	}

	@Override
	protected void setListener() {

		titleText.setText("详情");
		titleRight.setText("举报");
		titleLeft.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
		right.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		// Load-more stays off until the first comment page arrives full.
		layout.setLoadmoreable(false);
		fl_reply.setOnClickListener(listener);
		fl_share.setOnClickListener(listener);
		btnReply.setOnClickListener(listener);

		btnReply.setOnClickListener(listener);
		// Tapping the list container closes the comment row.
		layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				log_i("layout  onclick");
				ll_rep.setVisibility(View.GONE);
			}
		});
		// When the edit box loses focus, the soft keyboard and the comment row are both hidden.
		replyEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				log_i(hasFocus + "-------------焦点");
				if (!hasFocus) {
					System.out.println("失去焦点");
					replyEdit.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 得到InputMethodManager的实例
					imm.hideSoftInputFromWindow(replyEdit.getWindowToken(), 0);
					ll_rep.setVisibility(View.GONE);
				}

			}
		});

	}

	private OnStartListener onStartListener = new OnStartListener() {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout view) {
			// Refresh restarts from the detail request, which in turn reloads the first comment
			// page.
			page = 0;
			init();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout view) {
			// The page is raised before the request, and the failure callbacks undo it.
			page++;
			getRep();
		}
	};

	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				finish();
				break;
			// Reporting, sending a comment and the owner menu all need a user; without one,
			// LoginActivity opens with the is_comeactivity flag.
			case R.id.button_title_right:// 举报
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					Intent itReport = new Intent(mContext, ReportActivity.class);
					itReport.putExtra("blog", blog);
					startActivity(itReport);
				}

				break;
			case R.id.fl_reply:
				// Opening the comment box shows the row, moves focus to the edit box and toggles
				// the soft keyboard.
				ll_rep.setVisibility(View.VISIBLE);
				replyEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager) replyEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case R.id.fl_share:
				showShare();
				break;
			case R.id.btn_reply:
				User userb = DyhApplication.getInstance().getUser();
				if (userb == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					String contentReply = replyEdit.getText().toString().trim();
					// Text that is empty after trimming is rejected before any request is sent.
					if (isNull(contentReply)) {
						showTextDialog("评论内容不能为空");
						return;
					}
					// Answering someone prefixes the text and sends that person's client id;
					// nickname abc and text hi give "回复abc:hi". A top-level comment sends "0" as
					// the target.
					if (adapter.reply != null) {// 回复别人
						log_i("blog-------" + blog.toString());
						getNetWorker().replyAdd(token, "2", blog.getId(),
								"回复" + adapter.reply.getNickname() + ":" + contentReply,
								adapter.reply.getClient_id());
					} else {
						getNetWorker().replyAdd(token, "2", blog.getId(), contentReply, "0");
					}
				}
				break;
			case R.id.title_right:// 删除
				User userr = DyhApplication.getInstance().getUser();
				if (userr == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					Builder builder = new Builder(mContext);
					View view = getLayoutInflater().inflate(R.layout.dialog_more, null);
					ViewHolder holder = new ViewHolder();
					holder.ll_modify = (LinearLayout) view.findViewById(R.id.ll_modify);
					holder.ll_remove = (LinearLayout) view.findViewById(R.id.ll_remove);
					holder.ll_cancel = (LinearLayout) view.findViewById(R.id.ll_cancel);
					builder.setView(view);
					holder.ll_remove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The result comes back as DATA_REMOVE, whose success handler closes
							// this screen.
							getNetWorker().dataRemove(token, "4", blog.getId());
							dialog.cancel();
						}
					});
					holder.ll_modify.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent itModify = new Intent(mContext, ActiveModifyActivity.class);
							itModify.putExtra("active", blog);
							startActivity(itModify);
							dialog.cancel();
						}
					});
					holder.ll_cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
					dialog = builder.show();
				}
			}

		}
	};
	private FrameLayout fl_reply;
	private FrameLayout fl_share;

	public void showShare() {
		// The share link is the plugins base address from the system info, followed by the share
		// path and the blog's blog_id.
		String url = DyhApplication.getInstance().getSysInitInfo().getSys_plugins() + "share/sdk.php?aid="
				+ blog.getBlog_id();
		oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, mContext.getString(R.string.app_name));
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		if (isNull(blog.getName())) {
			oks.setTitle("钓友汇");
		} else {
			oks.setTitle(blog.getName());
		}
		// titleUrl标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(blog.getContent());
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		/** 本地图片 */
		// 备注：有的平台需要图片，如微信分享就必须要传，没有可以传递默认图片的路径，不传容易报错 以便出错
		String imageUrl = blog.getImgurl();
		// Without an image url, the launcher icon file from initImagePath is shared with an empty
		// image url; otherwise the local cache path of that url is used.
		if (imageUrl == null) {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		} else {
			String imagePath = XtomImageCache.getInstance(mContext).getPathAtLoacal(imageUrl);
			oks.setImagePath(imagePath);
			oks.setFilePath(imagePath);
			oks.setImageUrl(imageUrl);
		}

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);

		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSiteUrl(url);
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");// 纬度
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");// 经度
		// The location is set only when lat and lng are stored. Float.valueOf throws on
		// non-numeric text.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}

		// Classic theme in dialog mode, with SSO turned off during authorization, before the share
		// UI is shown.
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setDialogMode();

		oks.disableSSOWhenAuthorize();

		oks.show(mContext);
	}

	/**
	 * Changes the parameters per platform just before sending; only WeChat Moments is changed
	 * here.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, ShareParams paramsToShare) {
			if (WechatMoments.NAME.equals(platform.getName())) {
				String content = blog.getContent();
				// 朋友圈标题最多取前35个字
				String shareContent = content.substring(0, Math.min(35, content.length()));
				paramsToShare.setTitle(shareContent);
			}
		}
	}

	/**
	 * Holds the modify, remove and cancel rows of the owner menu built in the click listener.
	 */
	private class ViewHolder {
		private LinearLayout ll_modify;
		private LinearLayout ll_remove;
		private LinearLayout ll_cancel;
	}

	// 设置默认图标
	private String initImagePath() {
		// Gives the path of a PNG copy of the launcher icon under the cache's images folder, and
		// null if any step throws.
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(ActiveDetailActivity.this) + "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists())
				dirFile.mkdirs();
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
			// The icon is written only when the file is missing, so later calls reuse the file
			// already on disk.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(CompressFormat.PNG, 100, fos);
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
}
