/*
 * Shows one group's home page: a header with the group's picture, name, member and post counts,
 * city, description and up to six member avatars, above a paged list of posts. onCreate fires two
 * requests at once, one for the group record and one for the first page of posts. The server
 * callbacks store the record in mFishInfor and draw the header through setHeadViewData, and they
 * fill blogs and bind it through freshData1. Most click handlers and the join, post, chat and
 * share actions read mFishInfor, so they expect the group request to have succeeded. Results from
 * child screens change the counts on the page directly in onActivityResult, without reloading the
 * post list.
 */
package com.welvatro.dyh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShare.OnShareSuccessListener;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.QunZiLiaoActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.adapter.QunLuoBlogAdapter;
import com.welvatro.dyh.formodel.FPClient;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.FishingGroupInfor;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.view.FishInforPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class QunLuoHomePageActivity extends DyhActivity {
	DisplayImageOptions options;
	private String id;
	/**
	 * qun_id comes from the launching intent and is sent as the group key in every request.
	 * listPosition is only passed back to the caller in the result set after joining.
	 */
	String qun_id, listPosition, myLat, myLng, field_id;
	/**
	 * Zero-based page index of the last post page requested. It starts at 0, goes back to 0 on
	 * refresh, goes up by one on load-more, and goes down by one again when a load-more request
	 * fails.
	 */
	private int page;
	View headView, ziliaoqu, all;
	ImageView avatar, avatar1, avatar2, avatar3, avatar4, avatar5, avatar6;
	ImageView qunluoavatar;
	TextView qunluomingzi;
	TextView qunluojianjie, zuixintiezi;
	EditText edit;
	TextView yes, no;
	TextView qunluotieshu;
	TextView qunluodizhi;
	TextView qunluoxinxi;
	TextView jiaru;
	/**
	 * checkflag holds the group's join rule from the last header load: "0" joins at once, and any
	 * other value opens the application overlay. isTrue holds the first value returned by the
	 * coupon request.
	 */
	String checkflag, isTrue;
	QunLuoBlogAdapter blogAdapter;
	private XtomListView listView;
	private XtomRefreshLoadmoreLayout layout;
	/**
	 * Screen width in pixels. It is read in onCreate and given to the post adapter when the
	 * adapter is first created.
	 */
	int pingkuan;
	private ProgressBar progressBar;

	public EditText replyEdit;
	private Button btn_reply;
	private LinearLayout ll_reply;
	private View divider;
	private ShowLargeImageView showLargeImageView;
	private ImageView xiangce;
	private View layoutbottom, laypublic, layqun, layjiucuo;
	String changzhu_id;
	private View activityRootView;
	ImageView goback;
	private String juli;
	ImageView sharediaochang, shoucangdiaochang;

	/**
	 * Posts shown in the list. Pages are cleared or appended in place, so this same list instance
	 * is the one the adapter was built with in freshData1.
	 */
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	/**
	 * Stays empty when no user is logged in; every request sends whatever value it holds.
	 */
	private String token = "";
	/**
	 * Group record from the most recent successful group request. It stays null until that reply
	 * arrives, and later replies replace it.
	 */
	private FishingGroupInfor mFishInfor;
	private FishInforPopupMenu popMenu;
	private String weizhi;
	private int width, mapwidth, mapheight;
	/**
	 * Sent to the post list request as "lng,lat", built from the two saved preference values in
	 * that order.
	 */
	private String position;
	String client_id;
	String locationCity = null;
	String number;
	private OnekeyShare oks;

	/**
	 * Changes only the WeChat Moments share: its title becomes the group description, cut to at
	 * most 35 characters. Other platforms keep the settings made in showShare.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform,
				cn.sharesdk.framework.Platform.ShareParams paramsToShare) {
			// Example: a 50-character description gives a title of its first 35 characters; a
			// 20-character one is used whole.
			if (WechatMoments.NAME.equals(platform.getName())) {
				String content = mFishInfor.getContent();
				int length = content.length();
				if (length < 35) {
					String shareContent = content;
					paramsToShare.setTitle(shareContent);
				} else {
					String shareContent = content.substring(0, 35);
					paramsToShare.setTitle(shareContent);
				}
			}

		}

	}
	/**
	 * Pull-to-refresh and load-more handler for the list. Which of the two it was is told apart
	 * later only by the "page" parameter of each request.
	 */
	private class StartListener implements OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// A refresh resets to page 0 and also reloads the group record, so the header counts
			// and join state are refreshed along with the posts.
			page = 0;
			getNetWorker().activityBlogList(token, "11", qun_id, position,
					page + "");
			getNetWorker().fishingGroupGet(token, qun_id);

		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The index goes up before the request is sent; the failure callbacks undo this so the
			// same page can be asked for again.
			page++;
			getNetWorker().activityBlogList(token, "11", qun_id, position,
					page + "");

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup the base class makes during
		// its own onCreate finds this activity's views.
		setContentView(R.layout.activity_qunluohomepage);
		super.onCreate(savedInstanceState);

		User user = DyhApplication.getInstance().getUser();
		// Both values come straight from preferences; if they were never saved, whatever the
		// preference helper returns is joined with a comma anyway.
		position = XtomSharedPreferencesUtil.get(mContext, "lng") + ","
				+ XtomSharedPreferencesUtil.get(mContext, "lat");

		if (user != null) {
			token = user.getToken();
			client_id = user.getId();
		}
		registerPushReceiver();
		myLng = XtomSharedPreferencesUtil.get(mContext, "lng");
		myLat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// The group and post requests are not ordered against each other; each callback handles
		// its own part, and freshData1 runs after either one.
		getNetWorker().fishingGroupGet(token, qun_id);

		getNetWorker().activityBlogList(token, "11", qun_id, position,
				page + "");
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		pingkuan = metric.widthPixels;

		// Shared image options for the group picture and member avatars: a placeholder while
		// loading and on failure, caching in memory and on disk, and RGB_565 decoding to halve the
		// memory used per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.diaochangmoren)
				.showImageOnFail(R.drawable.diaochangmoren).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	/**
	 * 发布灌点帖
	 */
	public void publicBlog() {
		// Request code 333 ties to the branch in onActivityResult that reloads page 0 and adds one
		// to the post count.
		Intent intent = new Intent(this, PublicNewBlogActivity.class);
		/** 来自 qlhomepage 群落主页 */
		intent.putExtra("from", "qlhomepage");
		/** 帖子创建所属类型ID */
		intent.putExtra("group_id", mFishInfor.getId());
		intent.putExtra("sitenameto", mFishInfor.getName());
		intent.putExtra("isDiaochangTie", "qunluo");
		startActivityForResult(intent, 333);
	}

	/**
	 * 发布群落通告
	 */
	public void publicNotice() {
		// keytype "1" marks this as a group announcement, and keyid is the group it belongs to. No
		// result is expected back.
		Intent mIntent = new Intent(mContext, PublicAnnounceActivity.class);
		// 1=群落通告；2=活动通告
		mIntent.putExtra("keytype", "1");
		// 群落id
		mIntent.putExtra("keyid", mFishInfor.getId());
		startActivity(mIntent);
	}

	/**
	 * 发布活动
	 */
	public void publicHuodong() {
	}

	// 多图显示大图
	public void showLargerDuoImageView(int position,
			ArrayList<Image> duoDuoImages) {
		// Opens the full-screen viewer at the tapped index within the post's image list.
		Intent it = new Intent(this, ShowLargeDuoPicActivity.class);
		it.putExtra("position", position);
		it.putExtra("images", duoDuoImages);
		startActivity(it);
	}

	/**
	 * 显示大图
	 * 
	 * @param path
	 *            : 图片地址
	 */
	public void showLargerImageView(String path) {
		// A new overlay is built on each call and attached to the root view, so each tap shows a
		// fresh viewer.
		showLargeImageView = new ShowLargeImageView(mContext, activityRootView);
		showLargeImageView.setImageURL(path);
		showLargeImageView.show();
	}

	/** 获取发言权限，未登录时直接显示底栏 */
	private void speakFlagGet() {
		// Logged-in users ask the server whether they may post. Its failure callbacks show the
		// bottom bar as well, so that bar is hidden only while the request is in flight.
		User user = getApplicationContext().getUser();
		if (user != null) {
			getNetWorker().speakflagGet(mFishInfor.getId(), user.getId());
		} else {
			layoutbottom.setVisibility(View.VISIBLE);
		}
	}

	/** 网络交互前，显示对话框 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

		// Picks a progress message for each request type; types with no case here open no dialog.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			showProgressDialog("正在分享");
			break;
		case BLOG_ADD1:
			showProgressDialog("正在获取优惠券");
			break;
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;

		case FISHING_GROUP_GET:
			showProgressDialog("正在获取群落信息");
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
			showProgressDialog("正在分享");
			break;
		default:
			break;
		}
	}

	/** 网络交互后，关闭对话框 */
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			cancelProgressDialog();
			break;
		case BLOG_ADD1:
			cancelProgressDialog();
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;

		case FISHING_GROUP_GET:
			// The loading spinner is swapped for the list once the group request ends, whatever
			// the result, so a failed load still shows the empty list.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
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
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 136 comes back from the group detail screen. RESULT_OK saves the "QunLuo"
		// preference flag and closes this page; result 136 saves the same flag and reloads the
		// group record.
		if (requestCode == 136 && resultCode == RESULT_OK) {
			// 简介
			XtomSharedPreferencesUtil.save(mContext, "QunLuo", "1");
			finish();
		}
		if (requestCode == 136 && resultCode == 136) {
			// 退出群落
			XtomSharedPreferencesUtil.save(mContext, "QunLuo", "1");
			getNetWorker().fishingGroupGet(token, qun_id);

		}
		// Any screen returning OK for code 111 only causes the group record to be reloaded.
		if (requestCode == 111 && resultCode == RESULT_OK) {
			getNetWorker().fishingGroupGet(token, qun_id);

		}
		// After a new post, page 0 is asked for again and the post count is raised by hand instead
		// of waiting for the group record.
		if (requestCode == 333 && resultCode == RESULT_OK) {
			// 发帖
			getNetWorker()
					.activityBlogList(token, "11", qun_id, position, "0");
			// Example: a stored count of "5" becomes 6, is saved back as "6" and is shown as 帖子 6
			// in the accent color. A non-numeric count makes Integer.valueOf throw.
			String blogcount = mFishInfor.getBlogcount();
			Integer count = Integer.valueOf(blogcount);
			count += 1;
			mFishInfor.setBlogcount("" + count);
			// 设置帖子
			qunluotieshu.setText(Html.fromHtml("帖子   <font color=\"#38C8E4\">"
					+ count + "</font>"));
			zuixintiezi.setVisibility(View.VISIBLE);
		}
		// For code 222 the result code is read as decimal digits: the ones digit means a comment
		// was added, the tens digit a like was toggled and the hundreds digit a share was made. So
		// 101 means a share and a comment. 123 means the post was deleted.
		if (requestCode == 222) {
			// This branch reads extras from data, so a code-222 result must carry an intent with a
			// numeric "position" that is an index into blogs.
			String positionText = data.getExtras().getString("position");
			String keytype = data.getExtras().getString("keytype");
			Integer position = Integer.valueOf(positionText);
			switch (resultCode) {
			
			case 1:
				// 评论
				addGoodNum(position);

				break;
			case 10:
				// 赞，取消赞
				changeGoodNum(position, keytype);
				break;
			case 11:
				// 赞，取消赞，评论
				addGoodNum(position);
				changeGoodNum(position, keytype);
				break;
			case 100:
				// 分享
				addShareNum(position);
				break;
			case 101:
				// 分享，评论
				addGoodNum(position);
				addShareNum(position);
				break;
			case 110:
				// 分享，赞，取消赞
				changeGoodNum(position, keytype);
				addShareNum(position);
				break;
			case 111:
				// 分享，赞，取消赞，评论
				addGoodNum(position);
				changeGoodNum(position, keytype);
				addShareNum(position);
				break;
			case 123:
				// 删除一条帖子
				getNetWorker().activityBlogList(token, "11", qun_id,
						this.position, "0");
				String blogcount = mFishInfor.getBlogcount();
				Integer count = Integer.valueOf(blogcount);
				count -= 1;
				mFishInfor.setBlogcount("" + count);
				// 设置帖子
				qunluotieshu.setText(Html
						.fromHtml("帖子   <font color=\"#38C8E4\">" + count
								+ "</font>"));

				break;
			default:
				break;
			}
		}

	}

	/*
	 * 帖子评论+1
	 */
	public void addGoodNum(int position) {
		// Despite its name this raises the reply count. Example: "3" becomes "4", and the adapter
		// is told to redraw.
		Blog blog = blogs.get(position);
		// 拿到回复数
		String replycount = blog.getReplycount();
		Integer count = Integer.valueOf(replycount);
		String n = String.valueOf(count += 1);
		blog.setReplycount(n);
		blogAdapter.notifyDataSetChanged();// 刷新页面
	}

	/**
	 * 赞 or 取消赞
	 */
	public void changeGoodNum(int position, String keytype) {
		Blog blog = blogs.get(position);
		String goodcount = blog.getGoodcount();
		Integer count = Integer.valueOf(goodcount);
		// keytype "0" records a like (flag "1", count up by one) and "1" records an unlike (flag
		// "0", count down by one). Any other value leaves the post unchanged.
		if (keytype.equals("0")) {
			// 赞
			blog.setGoodflag("1");
			String n = String.valueOf(count += 1);
			blog.setGoodcount(n);
			blogAdapter.notifyDataSetChanged();// 刷新页面
		} else if (keytype.equals("1")) {
			// 取消赞
			blog.setGoodflag("0");
			String n = String.valueOf(count -= 1);
			blog.setGoodcount(n);
			blogAdapter.notifyDataSetChanged();// 刷新页面
		}
	}

	/**
	 * 分享自身coutn+1
	 */
	public void addShareNum(int position) {
		Blog blog = blogs.get(position);
		String sharecount = blog.getSharecount();
		Integer count = Integer.valueOf(sharecount);
		// The pre-increment stores the new value, for example "7" becomes "8".
		blog.setSharecount("" + ++count);
		blogAdapter.notifyDataSetChanged();// 刷新页面

	}

	/**
	 * Gives the caller the raw membership flag; here "-1" means not a member, and joining sets it
	 * to "0".
	 */
	public String isBoss() {
		String adminflag = mFishInfor.getAdminflag();
		return adminflag;
	}

	private void setHeadViewData(final FishingGroupInfor fishingInfor) {

		// The latest-posts label is compared only against the exact string "0".
		if (fishingInfor.getBlogcount().equals("0")) {
			// 帖子数量为0不显示最新帖子
			zuixintiezi.setVisibility(View.GONE);
		} else {
			zuixintiezi.setVisibility(View.VISIBLE);
		}

		// Non-members see the join button and no bottom bar; everyone else gets the reverse. Any
		// membership flag other than "-1" counts as a member.
		if (fishingInfor.getAdminflag().equals("-1")) {
			// 我还没加群落
			jiaru.setVisibility(View.VISIBLE);
			layoutbottom.setVisibility(View.GONE);
		} else {
			jiaru.setVisibility(View.GONE);
			layoutbottom.setVisibility(View.VISIBLE);
		}

		// The join rule is copied into a field so that this click handler and the GROUP_OPERATE
		// success callback both read the value from the latest load.
		checkflag = fishingInfor.getCheckflag();
		jiaru.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "group_joingroup");
				// Open groups are joined at once: the success message, the new member count and
				// the membership change are shown without waiting for the server reply.
				if (checkflag.equals("0")) {
					getNetWorker().groupOperate(token, "8", client_id, qun_id);
					showTextDialog("加入成功");
					// 设置加入人数
					mFishInfor.setAdminflag("0");
					// The shown count is the stored count plus one, for example "12" is shown as
					// 13; the stored joincount itself is not changed.
					String joincount = fishingInfor.getJoincount();// 拿到加入人数
					Integer count = Integer.valueOf(joincount);
					count += 1;
					qunluojianjie.setText(Html
							.fromHtml("成员   <font color=\"#38C8E4\">" + count
									+ "</font>"));
					XtomSharedPreferencesUtil
							.save(mContext, "QunLuo", "1");
					Intent intent = new Intent();
					// 0返回上层，1返回上上层
					intent.putExtra("keyType", "1");
					// 群落列表中返回的列表位置
					intent.putExtra("listPosition", listPosition);
					// Result 999 with keyType "1" and the list position tells the caller this
					// group was joined; it takes effect only when this page finishes.
					setResult(999, intent);
					jiaru.setVisibility(View.GONE);
					layoutbottom.setVisibility(View.VISIBLE);
				} else {
					// Groups that need approval show the application overlay instead; the request
					// is sent only when "yes" is tapped.
					all.setVisibility(View.VISIBLE);
				}

			}

		});
		// "申请加入群落完成后通知群主"监听事件
		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The typed reason goes with the same operation code "8" as a direct join; the
				// overlay then closes without checking the reply.
				String applyText = edit.getText().toString();
				getNetWorker().groupOperate(token, "8", client_id, qun_id,
						applyText);
				all.setVisibility(View.GONE);
			}
		});
		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				all.setVisibility(View.GONE);
			}
		});
		// Tapping the dimmed overlay closes it and also hides the keyboard opened for the reason
		// field.
		all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				all.setVisibility(View.GONE);
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);
			}
		});

		// 成员头像
		ArrayList<FPClient> fpClients = fishingInfor.getFPClients();
		ArrayList<String> arrayList = new ArrayList<String>();
		int size = fpClients.size();
		// Only the first six members fill the six avatar slots, and avatar6 is shown only when
		// there are more than six. Example: 9 members fill all six slots and show avatar6; 4
		// members fill slots 0 to 3 and leave slots 4 and 5 unchanged.
		if (size > 6) {
			avatar6.setVisibility(View.VISIBLE);
			for (int i = 0; i < 6; i++) {
				arrayList.add(fpClients.get(i).getFpavatar());
			}
		} else {
			avatar6.setVisibility(View.INVISIBLE);
			for (int i = 0; i < size; i++) {
				arrayList.add(fpClients.get(i).getFpavatar());
			}
		}
		// 成员
		for (int i = 0; i < arrayList.size(); i++) {
			// arrayList never holds more than six entries, which matches the six views in avatars,
			// so the index stays in range.
			ImageLoader.getInstance().displayImage(arrayList.get(i),
					avatars.get(i), options);
		}
		// 头像
		ImageLoader.getInstance().displayImage(fishingInfor.getImgurl(),
				qunluoavatar, options);
		// 昵称
		qunluomingzi.setText(fishingInfor.getName());
		// 成员数

		qunluojianjie.setText(Html
				.fromHtml("成员   <font color=\"#38C8E4\">"
						+ fishingInfor.getJoincount() + "</font>"));

		// 帖子数
		qunluotieshu.setText(Html
				.fromHtml("帖子   <font color=\"#38C8E4\">"
						+ fishingInfor.getBlogcount() + "</font>"));

		// 地址
		qunluodizhi.setText(fishingInfor.getCity());
		// 信息
		qunluoxinxi.setText(fishingInfor.getContent());
		shoucangdiaochang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time from the same record object that the join handler
				// updates, so a member who just joined can open the detail screen.
				if (fishingInfor.getAdminflag().equals("-1")) {
					XtomToastUtil.showShortToast(mContext, "请先加入群落！");
				} else {
					Intent intent = new Intent(QunLuoHomePageActivity.this,
							QunZiLiaoActivity.class);
					intent.putExtra("groupid", qun_id);
					startActivityForResult(intent, 136);
				}

			}
		});

	}

	private void freshData1() {
		// The adapter is created on the first call only; later calls just redraw it. Its creation
		// therefore depends on whichever of the two replies arrives first.
		if (blogAdapter == null) {
			blogAdapter = new QunLuoBlogAdapter(this, blogs, qun_id, token,
					changzhu_id, pingkuan);
			listView.setAdapter(blogAdapter);
		} else {
			blogAdapter.notifyDataSetChanged();
		}

	}

	/** 网络交互后，服务器返回正确数据 */
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		// A "request sent" toast is shown only for groups that need approval; direct joins already
		// showed their message on click.
		case GROUP_OPERATE:
			MobclickAgent.onEvent(mContext, "group_joingroup_success");
			if (checkflag.equals("1")) {
				XtomToastUtil.showShortToast(mContext, "申请已发送!");
			}
			break;
		case BLOG_ADD:
			// 分享 count = count +1;
			blogAdapter.sharecountUpdate();

			break;
		case BLOG_ADD1:
			// 优惠券
			HemaArrayResult<String> blogAdds = (HemaArrayResult<String>) baseResult;
			// The first returned value tells the two coupon outcomes apart: "0" means the coupon
			// was already taken, and anything else means it was just granted.
			isTrue = blogAdds.getObjects().get(0).toString();
			if (isTrue.equals("0")) {
				showTextDialog("优惠券已获取");
			} else {
				showTextDialog("优惠券获取成功");
			}
			break;
		case GROUP_BLOG_TOP:
			// 置顶
			Toast.makeText(mContext, "置顶成功！", 0).show();
			break;
		case REPLY_ADD:
			// 回复帖子成功
			showTextDialog("评论成功");
			// Closes the reply bar and clears the input. The reply count was already raised when
			// the comment was sent, so only a redraw is needed.
			hideInput();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			blogAdapter.notifyDataSetChanged();
			break;
		case ACTIVITY_BLOG_LIST:
			// The page index sent with the request, not the current field, decides whether this
			// reply replaces the list or is added to it.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
			ArrayList<Blog> blogs = bResult.getObjects();
			Log.d("aaaaaaaa", blogs.toString());
			// Page 0 replaces the whole list. Load-more stays on only when a full page came back.
			// Example: with a system page size of 20, 12 posts turn it off and 20 leave it on.
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.blogs.clear();
				this.blogs.addAll(blogs);
				DyhApplication application = DyhApplication.getInstance();
				int sysPagesize = application.getSysInitInfo().getSys_pagesize();
				if (blogs.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				// Later pages are appended. An empty page turns load-more off and shows an
				// end-of-list toast, and the page index is left where it was.
				layout.loadmoreSuccess();

				if (blogs.size() > 0) {
					this.blogs.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			freshData1();
			break;
		case FISHING_GROUP_GET:
			// 获取群落信息成功
			HemaArrayResult<FishingGroupInfor> infor = (HemaArrayResult<FishingGroupInfor>) baseResult;
			// Only the first object of the reply is used; an empty result would make get(0) throw.
			mFishInfor = infor.getObjects().get(0);
			Log.d("mFishInfor", mFishInfor.toString());
			// 群落基本信息赋值
			setHeadViewData(mFishInfor);

			freshData1();
			break;
		// These two cases change only the stored membership flag; the header is not redrawn until
		// the group record is loaded again.
		case JOIN_FIELD_ADD:
			// 加入钓场成功
			showTextDialog("加入成功");
			// 加入钓场，修改是否加入
			mFishInfor.setAdminflag("0");
			break;
		case DATA_REMOVE:
			// 退出钓场成功
			showTextDialog("退出成功");
			mFishInfor.setAdminflag("-1");

			break;

		case LOVE_ADD:
			// 收藏成功
			showTextDialog("收藏成功");
			break;
		case LOVE_REMOVE:
			// 取消收藏成功
			showTextDialog("取消收藏成功");
			break;
		case SHARE_ADD:
			showTextDialog("操作成功！");
			break;
		case JOIN_ACTIVITY_ADD:
			// 加入活动
			showTextDialog("加入活动成功");
			break;
		case REPLY_REMOVE:
			// 删除评论成功
			showTextDialog("评论删除成功");
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
			break;
		default:
			break;
		}
	}

	/** 网络交互后，服务器返回错误数据 */
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD1:
			// 优惠券
			showTextDialog("优惠券已获取");
			break;
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			// A failed refresh still binds the adapter so the list appears. A failed load-more
			// steps the index back. Example: if page 2 fails, page returns to 1 and the next
			// load-more asks for page 2 again.
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData1();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		case JOIN_FIELD_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		// If the post-permission check fails, the bottom bar is shown anyway.
		case SPEAKFLAG_GET:
			layoutbottom.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/** 服务器无响应或服务器访问超时 */
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		// Same recovery as for a server error, here for a timeout or no response.
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData1();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		case JOIN_FIELD_ADD:
			showTextDialog("加入钓场失败");
			break;
		case DATA_REMOVE:
			showTextDialog("退出失败");
			break;
		case SPEAKFLAG_GET:
			layoutbottom.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 初始化控件 */
	@Override
	protected void findView() {
		// Binds all views and hides the join button, bottom bar and correction entry until the
		// group record says which ones apply.
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		divider = findViewById(R.id.divider);
		xiangce = (ImageView) findViewById(R.id.xiangce);
		layoutbottom = findViewById(R.id.layoutbottom);
		laypublic = findViewById(R.id.laypublic);
		layqun = findViewById(R.id.layqun);
		layjiucuo = findViewById(R.id.layjiucuo);
		layjiucuo.setVisibility(View.GONE);
		activityRootView = findViewById(R.id.rootview);
		goback = (ImageView) findViewById(R.id.goback);
		sharediaochang = (ImageView) findViewById(R.id.sharediaochang);
		shoucangdiaochang = (ImageView) findViewById(R.id.shoucangdiaochang);
		jiaru = (TextView) findViewById(R.id.jiaru);
		jiaru.setVisibility(View.GONE);
		layoutbottom.setVisibility(View.GONE);
		all = findViewById(R.id.all);
		edit = (EditText) findViewById(R.id.edit);
		yes = (TextView) findViewById(R.id.yes);
		no = (TextView) findViewById(R.id.no);
		headView = LayoutInflater.from(mContext).inflate(
				R.layout.headview_qunluohomepage, null);
		// The header is added here, before any adapter is set; older ListView versions do not
		// accept headers added after setAdapter, and freshData1 sets the adapter only once a reply
		// arrives.
		listView.addHeaderView(headView);

		ziliaoqu = headView.findViewById(R.id.ziliaoqu);
		qunluoavatar = (ImageView) headView.findViewById(R.id.qunluoavatar);

		// 群落名字
		qunluomingzi = (TextView) headView.findViewById(R.id.qunluomingzi);
		// 成员数
		qunluojianjie = (TextView) headView.findViewById(R.id.qunluojianjie);
		// 帖子数
		qunluotieshu = (TextView) headView.findViewById(R.id.qunluotieshu);
		// 地区
		qunluodizhi = (TextView) headView.findViewById(R.id.qunluodizhi);
		// 信息
		qunluoxinxi = (TextView) headView.findViewById(R.id.qunluoxinxi);
		// 最新帖子
		zuixintiezi = (TextView) headView.findViewById(R.id.zuixintiezi);

		avatar = (ImageView) headView.findViewById(R.id.avatar);
		avatar1 = (ImageView) headView.findViewById(R.id.avatar1);
		avatar2 = (ImageView) headView.findViewById(R.id.avatar2);
		avatar3 = (ImageView) headView.findViewById(R.id.avatar3);
		avatar4 = (ImageView) headView.findViewById(R.id.avatar4);
		avatar5 = (ImageView) headView.findViewById(R.id.avatar5);
		avatar6 = (ImageView) headView.findViewById(R.id.avatar6);
		// Only avatar through avatar5 go into the list; avatar6 is kept out because it is the
		// indicator for more than six members, not a seventh slot.
		avatars = new ArrayList<ImageView>();
		avatars.add(avatar);
		avatars.add(avatar1);
		avatars.add(avatar2);
		avatars.add(avatar3);
		avatars.add(avatar4);
		avatars.add(avatar5);
	}

	/**
	 * Six member avatar views, filled in order by setHeadViewData.
	 */
	ArrayList<ImageView> avatars;

	/** 获取界面传入参数 */
	@Override
	protected void getExras() {
		// Neither extra is checked; a missing qun_id is sent to the server as is.
		qun_id = mIntent.getStringExtra("qun_id");
		listPosition = mIntent.getStringExtra("listPosition");
	}

	/** 为控件绑定事件 */
	@Override
	protected void setListener() {
		goback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		sharediaochang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();

			}
		});

		// The handlers for refresh and load-more.
		layout.setOnStartListener(new StartListener());
		// 点击评论按钮代码
		btn_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					// 未登录时跳转登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
					return;
				}
				// Not-logged-in users are sent to the login screen before the text is checked.
				// Blank input, after trimming, only shows a message.
				String contentReply = replyEdit.getText().toString().trim();
				if (isNull(contentReply)) {
					showTextDialog("评论内容不能为空");

				} else {
					// 回复帖子
					getNetWorker().replyAdd(token, "2",
							blogAdapter.getBlog().getId(), contentReply, "0");
					// The reply count on the target post is raised as soon as the comment is sent,
					// before the server replies.
					String replycount = blogAdapter.getBlog().getReplycount();
					Integer count = Integer.valueOf(replycount);
					count += 1;
					blogAdapter.getBlog().setReplycount("" + count);
					blogAdapter.notifyDataSetChanged();
				}
			}
		});

		laypublic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The membership check runs before the login check, so a logged-out user on a
				// group they have not joined sees the join message first.
				if (mFishInfor.getAdminflag().equals("-1")) {
					showTextDialog("请先加入群落!");
					return;
				}
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					// 未登录时跳转登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
					return;
				}
				publicBlog();

			}
		});
		layqun.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Members open the group conversation, keyed by the group id and showing its name
				// and picture.
				if (mFishInfor.getAdminflag().equals("-1")) {
					showTextDialog("请先加入群落!");
				} else {
					Intent allIntent = new Intent(QunLuoHomePageActivity.this,
							RongCloudGroupChat.class);
					allIntent.putExtra("to_client_id", mFishInfor.getId());
					allIntent.putExtra("to_nickname", mFishInfor.getName());
					allIntent.putExtra("to_avatar", mFishInfor.getImgurl());
					allIntent.putExtra("xianshi", "noshow");
					allIntent.putExtra("chatType", "0");
					startActivity(allIntent);
				}

			}
		});

		listView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// When scrolling stops or starts by touch, an open reply bar is closed and the
				// bottom bar comes back; a fling leaves it open.
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 当不滚动时
					if (ll_reply.getVisibility() == View.VISIBLE) {
						hideInput();
					}
					break;
				// 屏幕正在滚动时
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					// 当滚动时
					if (ll_reply.getVisibility() == View.VISIBLE) {
						// A touch scroll also toggles the keyboard; this relies on the keyboard
						// being shown at that moment, since a toggle would open it otherwise.
						hideInput();
						InputMethodManager inputMethodManager = (InputMethodManager) replyEdit
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// 强制性关掉键盘
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					// 惯性滑动时

					break;
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
	}

	public int getWidth() {
		return width;
	}

	public int getMapwidth() {
		return mapwidth;
	}

	public int getMapheight() {
		return mapheight;
	}

	/**
	 * Replaces the bottom bar with the reply bar, focuses the input and toggles the keyboard;
	 * hideInput undoes the bars but leaves the keyboard alone.
	 */
	public void showInput() {
		ll_reply.setVisibility(View.VISIBLE);
		layoutbottom.setVisibility(View.GONE);
		replyEdit.setFocusableInTouchMode(true);
		replyEdit.setFocusable(true);
		replyEdit.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) replyEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 切换键盘显示
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);

	}

	public void hideInput() {
		ll_reply.setVisibility(View.GONE);
		layoutbottom.setVisibility(View.VISIBLE);
	}

	private PushReceiver pushReceiver;

	/**
	 * Registers only once; the receiver is kept until onDestroy unregisters it.
	 */
	private void registerPushReceiver() {
		if (pushReceiver == null) {
			pushReceiver = new PushReceiver();
			IntentFilter mFilter = new IntentFilter("com.welvatro.dyh.refresh");
			registerReceiver(pushReceiver, mFilter);
		}
	}

	private void unregisterPushReceiver() {
		if (pushReceiver != null) {
			unregisterReceiver(pushReceiver);
		}
	}

	@Override
	public void onDestroy() {
		// The receiver is removed before the base class is destroyed, so no refresh broadcast
		// reaches a destroyed page.
		unregisterPushReceiver();
		super.onDestroy();
	}

	private class PushReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleEvent(intent);
		}

		/**
		 * Only the refresh action starts a request; broadcasts with any other action are ignored.
		 */
		private void handleEvent(Intent intent) {
			String action = intent.getAction();
			if ("com.welvatro.dyh.refresh".equals(action)) {
				getNetWorker().fishingClientGet(token, id);
			}
		}
	}

	/**
	 * Needs mFishInfor loaded. The location is set only when "lat" and "lng" are saved; they must
	 * then be numeric strings, since Float.valueOf throws otherwise.
	 */
	public void showShare() {
		String url = "http://www.fishing-share.example/admin/index.php?m=home&c=group&a=index&keyid="
				+ mFishInfor.getId();
		oks = new OnekeyShare();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher,
				mContext.getString(R.string.app_name));
		// Lets the WeChat Moments share use a shortened description as its title.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// title标题
		if (isNull(mFishInfor.getName())) {
			oks.setTitle("钓友汇");
		} else {
			oks.setTitle("欢迎各位钓友光临" + mFishInfor.getName());
		}
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(mFishInfor.getContent());
		// 没有群落图片时使用本地图标
		String imageUrl = mFishInfor.getImgurl();
		// With a group picture, its URL is shared; without one, the launcher icon is written to a
		// local file and both the image and file paths point to it.
		if (imageUrl != null && !imageUrl.equals("")) {
			oks.setImageUrl(imageUrl);
		} else {
			oks.setImagePath(initImagePath());
			oks.setFilePath(initImagePath());
			oks.setImageUrl("");
		}

		oks.setUrl(url);

		oks.setSiteUrl(url);
		// 位置分享的时候,设置经纬度
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);

		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();

		oks.setOnShareSuccessListener(new OnShareSuccessListener() {

			@Override
			public void onSuccess() {
			}

		});
		Bitmap btm2 = BitmapFactory.decodeResource(mContext.getResources(),
				R.drawable.share_fishinggroup1);
		// The custom share button uses a fixed 110 by 110 copy of the drawable for both its normal
		// and pressed icons.
		btm2 = Bitmap.createScaledBitmap(btm2, 110, 110, false);

		// 自定义的钓友圈分享按钮
		oks.setCustomerLogo(btm2, btm2, "钓友圈", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The custom button records the share on the server with type "3", the group id
				// and the saved city.
				String mycity = XtomSharedPreferencesUtil.get(mContext,
						"mycity");
				getNetWorker().shareAdd(token, "3", qun_id, mycity);
			}
		});

		// The share dialog is built fresh on every call and shown with the settings above.
		oks.show(mContext);

	}

	/**
	 * Gives the path of a PNG copy of the launcher icon in the app cache's images folder and
	 * creates it on first use. Any error returns null.
	 */
	private String initImagePath() {
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(mContext)
					+ "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			imagePath = cachePath_internal + "icon.png";
			File file = new File(imagePath);
			// The file is written only when it does not exist, so the second call in showShare and
			// later shares return the existing path without writing again.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			// Any failure, from creating the folder to closing the stream, gives null, and the
			// image path passed to the share dialog is then null.
			imagePath = null;
		}
		log_i("imagePath=" + imagePath);
		return imagePath;
	}
}
