/*
 * Shows a user's profile page. It has a header built from the user record and field data, a paged
 * list of that user's posts, and friend, chat, blacklist and reply controls. Startup requests the
 * profile, and that reply fills the user fields, the friend button and the bottom bar, then asks
 * for post page 0. Each post page reply merges into the blogs list, starts friend-count and
 * fishing-field queries, and builds or refreshes the adapter. Results return through the
 * callBefore, callAfter and callBackFor callbacks, switched on request type. The friendflag and
 * blackflag strings decide which friend, chat and blacklist dialogs appear.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.adapter.ClientInforAdapter;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.ClientGet344;
import com.welvatro.dyh.model.FieldClient;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.model.User344;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.dyh.view.ClientPopupMenu;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;
import com.welvatro.hm_FrameWork.view.ShowLargeImageView;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

/**
 * 用户详细资料
 * 
 */
public class ClientInfoActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft, titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	/**
	 * Zero-based post page; refresh resets it to 0, load-more raises it before the request, and a
	 * failed load-more lowers it again.
	 */
	private int page;
	private ProgressBar progressBar;
	private ClientInforAdapter mAdapter;
	private LinearLayout ll_reply;
	/**
	 * Profile of the shown user, null until the CLIENT_GET reply arrives; isSelf, the chat button
	 * and the adapter all dereference it.
	 */
	private User344 mClientInfor;
	/**
	 * Id of the shown user, replaced from the intent in getExras and sent with the profile, post,
	 * friend-count, fishing-field, friend and blacklist requests.
	 */
	private String id = "0";
	/**
	 * Login token, left empty when no user is logged in.
	 */
	private String token = "";
	public EditText replyEdit;
	private Button btn_reply;
	private View activityRootView;
	private ClientPopupMenu menu;
	private HemaButtonDialog operateDialog;
	private ShowLargeImageView showLargeImageView;
	/**
	 * Post list handed to the adapter; it is only cleared and appended in place, never reassigned,
	 * so the list object given to the adapter is the one that changes.
	 */
	private ArrayList<Blog> blogs = new ArrayList<Blog>();
	/**
	 * Built in onCreate as "lng,lat" from stored preferences and sent with each post-list request.
	 */
	private String position;// 地理位置
	// 聊天
	View jiahaoyou,siliao;
	ImageView haoyouguanxi;
	TextView haoyou;
	View layoutbottom;
	/**
	 * Only ever compared against "0" (stranger, not blacklisted); set from the profile reply and
	 * later by the FRIEND_REMOVE, DATA_REMOVE and BLACKLIST_ADD success handlers.
	 */
	private String friendflag, blackflag;// 是否是好友  是否在黑名单

	/**
	 * Screen width in pixels, measured in onCreate and passed to the adapter.
	 */
	int pingkuan;
	/**
	 * Header data copied from the profile reply and passed to the adapter when freshData first
	 * creates it.
	 */
	String field_name,field_avatar,field_client_count,rankspecies,rankrank;
	ArrayList<FieldClient> fieldClients;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_clientinfo);
		super.onCreate(savedInstanceState);
		// For example, a stored longitude of 120.1 and latitude of 30.2 give "120.1,30.2".
		position = XtomSharedPreferencesUtil.get(mContext, "lng") + ","+ XtomSharedPreferencesUtil.get(mContext, "lat");
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		// Starts the loading chain: the profile reply requests post page 0, and that reply in turn
		// starts the friend-count and fishing-field queries.
		getNetWorker().clientGet344(token, "1", id);
		
		DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	pingkuan = dm.widthPixels;
	}

	/**
	 * Opens the multi-image viewer screen with the tapped index and the whole image list.
	 */
	public void showLargerDuoImageView(int position,ArrayList<Image> images) {
		Intent it = new Intent(this,ShowLargeDuoPicActivity.class);
		it.putExtra("position", position);
		it.putExtra("images", images);
		startActivity(it);
	}

	/**
	 * Builds a new overlay over the root view on each call, replacing the previous one in the
	 * field.
	 */
	public void showLargerImageView(String path) {
		showLargeImageView = new ShowLargeImageView(mContext, activityRootView);
		showLargeImageView.setImageURL(path);
		showLargeImageView.show();
	}
	
	
	/**
	 * Sends the join request; the JOIN_ACTIVITY_ADD reply tells the adapter to mark the activity
	 * joined.
	 */
	public void joidActivityAdd(String active_id){
		getNetWorker().joinActivityAdd(token, active_id);
	}
	
	/**
	 * True only when a user is logged in and their id equals the profile's id; mClientInfor must
	 * already be set, so this only works after the CLIENT_GET reply.
	 */
	public boolean isSelf(){
		User user = DyhApplication.getInstance().getUser();
		return user != null && user.getId().equals(mClientInfor.getId());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			showProgressDialog("正在分享");
			break;
		case REPLY_ADD:
			showProgressDialog("正在提交评论");
			break;
		case ACTIVITY_BLOG_LIST:
			showProgressDialog("正在获取用户信息");
			break;
		case DATA_REMOVE:
			showProgressDialog("正在移出黑名单");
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
		case BLACKLIST_ADD:
			showProgressDialog("正在加入黑名单");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			cancelProgressDialog();
			break;
		case CLIENT_GET:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			cancelProgressDialog();
			break;
		case REPLY_ADD:
			cancelProgressDialog();
			break;
		case ACTIVITY_BLOG_LIST:
			cancelProgressDialog();
			break;
		case DATA_REMOVE:
		case BLACKLIST_ADD:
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

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		// Handles successful replies by request type; several branches start the next request in
		// the loading chain.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case BLOG_ADD:
			// A finished share raises the share count through the adapter.
			mAdapter.sharecountUpdate();
			break;
		case CLIENT_GET:
			layoutbottom.setVisibility(View.VISIBLE);
			MResult<ClientGet344> gacResult  = (MResult<ClientGet344>) baseResult;
			ArrayList<ClientGet344> objects = gacResult.getObjects();
			Log.d("objects", objects.toString());
			// Only the first object is used; an empty list would throw here.
			ClientGet344 clientGet344 = objects.get(0);
			mClientInfor = clientGet344.getUser();
			field_name = clientGet344.getField_name();
			field_avatar = clientGet344.getField_avatar();
			field_client_count = clientGet344.getField_client_count();
			rankspecies = clientGet344.getRankspecies();
			rankrank = clientGet344.getRankrank();
			fieldClients = clientGet344.getFieldClients();
			Log.d("mClientInfor", mClientInfor.toString());
			// On one's own profile the title button becomes an edit button and the friend/chat bar
			// is hidden; for other users the title button is hidden and the bar shown.
			if (isSelf()) {
				titleRight.setVisibility(View.VISIBLE);
				titleRight.setImageResource(R.drawable.dc_bianji);
				layoutbottom.setVisibility(View.GONE);
			}else{
				titleRight.setVisibility(View.GONE);
				titleRight.setImageResource(R.drawable.active_more);
				layoutbottom.setVisibility(View.VISIBLE);
			}
			// "0" means stranger and any other value counts as a friend; a null flag would throw
			// on equals here.
			friendflag = mClientInfor.getFriendflag();// 是否是好友
			if (friendflag.equals("0")) {
				haoyou.setText("加好友");
				haoyouguanxi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ci_jiahaoyou)); // 0 陌生人||1 好友
			}else{
				haoyou.setText("好友");
				haoyouguanxi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ci_shihaoyou)); // 0 陌生人||1 好友
			}
			blackflag = mClientInfor.getBlackflag();// 是否在黑名单
			// The post list is requested only now, once the profile is known, so the adapter built
			// from its reply gets the header data.
			getNetWorker().activityBlogList(token, "10", id, position,
					page + "");
			// Listeners are attached here so they run only after friendflag is set; strangers are
			// asked to add, friends to delete, both with tag "1".
			jiahaoyou.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "e_personinforhomepage_addfriend");

					if ("0".equals(friendflag)) {
						showDeleteDialog("确定添加对方为好友?", "取消", "确定",
								"1");
					} else {
						showDeleteDialog("删除好友后,将在通讯录中移除该好友,是否确认?", "取消",
								"确认", "1");
					}
				}
			});
			// Private chat is open only to friends; a stranger gets the add-friend prompt, while a
			// friend opens the chat screen with the target's id, nickname and avatar.
			siliao.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "e_personinforhomepage_privatechat");

					if (friendflag.equals("0")) {
						showDeleteDialog("确定添加对方为好友?", "取消", "确定",
								"1");
					} else {
						Intent it = new Intent(mContext, RongCloudChat.class);
						it.putExtra("to_client_id", mClientInfor.getId());
						it.putExtra("to_nickname", mClientInfor.getNickname());
						it.putExtra("to_avatar", mClientInfor.getAvatar());
						mContext.startActivity(it);
					}
				}
			});
			break;

		case CLIENT_LIST:
			 String keytype =  netTask.getParams().get("keytype");
			HemaPageArrayResult<Client> clients = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> gzClients = clients.getObjects();
			// The keytype "5" friend-count reply is passed to the adapter. Fewer than 3 results
			// also trigger a second query with keytype "6", whose reply only refreshes the list.
			// A null list falls through to setFriendNums(null).
			if ("5".equals(keytype)) {
				if(gzClients!=null&&gzClients.size()<3){
					getNetWorker().clientList(token, "6", id,"无","0");
				}
				mAdapter.setFriendNums(gzClients);
			}
			mAdapter.notifyDataSetChanged();
			break;

			
		// Updates the local flag and button at once, so the next tap offers adding again.
		case FRIEND_REMOVE:
			showTextDialog("移除好友成功");
			friendflag = "0";
			haoyou.setText("加好友");
			haoyouguanxi.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ci_jiahaoyou)); // 0 陌生人||1 好友
			break;
		// friendflag is not changed here, so the button keeps offering to add.
		case FRIEND_ADD:
			showTextDialog("好友请求发送成功");
			break;
		// The reply count was already raised when the send button was pressed, so this branch only
		// resets the input.
		case REPLY_ADD:
			showTextDialog("评论成功");
			hideInput();
			replyEdit.setText("");
			replyEdit.setHint("评论");
			mAdapter.notifyDataSetChanged();
			break;

		case ACTIVITY_BLOG_LIST:
			// The local page and blogs shadow the fields, hence this.blogs below. Page "0"
			// replaces the list: with a system page size of 10, a reply of 7 posts turns load-more
			// off and a reply of 10 leaves it on. Later pages append, and an empty page ends
			// load-more with a toast.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Blog> bResult = (HemaPageArrayResult<Blog>) baseResult;
			ArrayList<Blog> blogs = bResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.blogs.clear();
				this.blogs.addAll(blogs);
				DyhApplication application = DyhApplication.getInstance();
				int SYS_PAGERSIZE = application.getSysInitInfo()
						.getSys_pagesize();
				if (blogs.size() < SYS_PAGERSIZE) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				if (blogs.size() > 0) {
					this.blogs.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			// Both queries run after every post page reply, refresh or load-more alike, and the
			// fishing-field query reuses the post page number.
			getNetWorker().clientList(token, "5", id, "无", "0");// 查询好友数量
			getNetWorker().fishingFieldList(token, "4",
					XtomSharedPreferencesUtil.get(mContext, "lng"),
					XtomSharedPreferencesUtil.get(mContext, "lat"),
					id, page);
			// Creates the adapter on the first reply; after that it only refreshes.
			freshData();
			break;
		case FISHING_FIELD_LIST:
			HemaPageArrayResult<FishingPlace> fields = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> fishingPlaces = fields.getObjects();
			mAdapter.setFishingPlaces(fishingPlaces);
			mAdapter.notifyDataSetChanged();
			break;
		// Blacklist removal and addition set blackflag to "0" and "1" and show the server's
		// message.
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			blackflag = "0";
			break;
		case LOVE_ADD:
			showTextDialog("收藏成功");
			mAdapter.setLoveAdd();
			break;
		case LOVE_REMOVE:
			showTextDialog("取消收藏成功");
			mAdapter.setLoveRemove();
			break;
		case GOOD_ADD:
			mAdapter.setGoodAdd();
			break;
		case GOOD_REMOVE:
			mAdapter.setGoodRemove();
			break;
		case JOIN_ACTIVITY_ADD:
			showTextDialog("加入活动成功");
			mAdapter.setJoinAdd();
			break;
		case REPLY_REMOVE:
			showTextDialog("评论删除成功");
			break;
		case SHARECOUNT_UPDATE:
			showTextDialog("分享成功");
			break;
		case BLACKLIST_ADD:
			showTextDialog(baseResult.getMsg());
			blackflag = "1";
			break;
		}
	}
	/**
	 * Builds the adapter once with the header data captured from the profile reply; later calls
	 * only reset the empty text and redraw, so those header fields are read only at creation.
	 */
	private void freshData() {
		if (mAdapter == null) {
			mAdapter = new ClientInforAdapter(this, blogs, listView, mClientInfor,pingkuan,field_name,field_avatar,field_client_count,rankspecies,rankrank,fieldClients);
			mAdapter.setEmptyString("亲，暂时没有帖子哦");
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("亲，暂时没有帖子哦");
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 333 is handled, and data must carry extras. The result code holds three
		// flags as decimal digits: hundreds raise the share count, tens apply the good-flag
		// change, ones raise the reply count. For example, 101 runs addGoodNum and then
		// addShareNum on the post at index position.
		if (requestCode == 333) {
			String position = data.getExtras().getString("position");
			String keytype = data.getExtras().getString("keytype");
			// position must be a decimal index into blogs; non-numeric text makes Integer.valueOf
			// throw.
			Integer i = Integer.valueOf(position);
			int code = resultCode;
			switch (code) {
			case 1:
				addGoodNum(i);
				break;
			case 10:
				changeGoodNum(i, keytype);
				break;
			case 11:
				addGoodNum(i);
				changeGoodNum(i, keytype);
				break;
			case 100:
				addShareNum(i);
				break;
			case 101:
				addGoodNum(i);
				addShareNum(i);
				break;
			case 110:
				changeGoodNum(i, keytype);
				addShareNum(i);
				break;
			case 111:
				addGoodNum(i);
				changeGoodNum(i, keytype);
				addShareNum(i);
				break;
			}
		}
	}
		/**
		 * Raises the post's reply count by one, so "4" becomes "5"; the stored count must be
		 * numeric text.
		 */
		public void addGoodNum(int position){
			Blog Blog = blogs.get(position);
			String replycount = Blog.getReplycount();
			Integer count = Integer.valueOf(replycount);
			count = count + 1;
			Blog.setReplycount("" + count);
			mAdapter.notifyDataSetChanged();
		}
		/**
		 * keytype "0" marks the post as liked and adds one, "1" unmarks it and subtracts one, and
		 * any other value leaves the post untouched. For example, goodcount "5" with keytype "0"
		 * becomes "6" with goodflag "1".
		 */
		public void changeGoodNum(int position,String keytype){
			Blog Blog = blogs.get(position);
			String goodcount = Blog.getGoodcount();
			Integer count = Integer.valueOf(goodcount);
			if (keytype.equals("0")) {
				Blog.setGoodflag("1");
				count = count + 1;
				Blog.setGoodcount("" + count);
				mAdapter.notifyDataSetChanged();
			}else if (keytype.equals("1")) {
				Blog.setGoodflag("0");
				count = count - 1;
				Blog.setGoodcount("" + count);
				mAdapter.notifyDataSetChanged();
			}
		}
		/**
		 * Raises the share count by one, so "2" becomes "3".
		 */
		public void addShareNum(int position){
			Blog Blog = blogs.get(position);
			String sharecount = Blog.getSharecount();
			Integer count = Integer.valueOf(sharecount);
			count = count + 1;
			Blog.setSharecount("" + count);
			mAdapter.notifyDataSetChanged();
		}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			// A failure on page "0" still builds the adapter, so the empty-list text can show. Any
			// other page ends the load-more state and steps the page back.
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				this.page--;
			}
			break;
		case FRIEND_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case FRIEND_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case DATA_REMOVE:
		case BLACKLIST_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ACTIVITY_BLOG_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				// Undoes the increment from onStartLoadmore: a failed page 2 drops page back to 1,
				// so the next load-more asks for page 2 again.
				this.page--;
			}
			break;
		case FRIEND_REMOVE:
			showTextDialog("移除好友失败");
			break;
		case FRIEND_ADD:
			showTextDialog("加入好友失败");
			break;
		case DATA_REMOVE:
		case BLACKLIST_ADD:
			showTextDialog("操作失败");
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		// Hidden until the profile reply decides whether to show the edit button.
		titleRight.setVisibility(View.INVISIBLE);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		replyEdit = (EditText) findViewById(R.id.reply_edit);
		btn_reply = (Button) findViewById(R.id.btn_reply);
		ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
		activityRootView = findViewById(R.id.rootview);
		layoutbottom = findViewById(R.id.layoutbottom);
		// The friend/chat bar stays hidden until the profile reply shows it for other users.
		layoutbottom.setVisibility(View.GONE);
		jiahaoyou = findViewById(R.id.jiahaoyou);
		siliao = findViewById(R.id.siliao);
		haoyouguanxi = (ImageView) findViewById(R.id.haoyouguanxi);
		haoyou = (TextView) findViewById(R.id.haoyou);
	}

	@Override
	protected void getExras() {
		// Overwrites the "0" default; a missing extra makes id null.
		id = mIntent.getStringExtra("id");
		Log.d("client_id", id);
	}

	@Override
	protected void setListener() {
		titleText.setText("个人主页");
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Logged-out users go to login, logged-in ones to the personal-info editor; the button is
		// only visible on one's own profile.
		titleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				User user = DyhApplication.getInstance().getUser();
				if (user == null) {
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtra("is_comeactivity", true);
					startActivity(intent);
				} else {
					Intent itPersonalinfo = new Intent(mContext,
							PersonalInfoActivity.class);
					startActivity(itPersonalinfo);
				}
			}
		});
		// Pull-to-refresh and load-more both go through StartListener, which drives page.
		layout.setOnStartListener(new StartListener());

		btn_reply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty or whitespace-only text is rejected before any request.
				String contentReply = replyEdit.getText().toString().trim();
				if (isNull(contentReply)) {
					showTextDialog("评论内容不能为空");
					return;
				}
				// The reply goes to the adapter's current post, and that post's reply count is
				// raised locally right away, before the server answers; the REPLY_ADD success
				// handler does not add it again.
				getNetWorker().replyAdd(token, "2",
						mAdapter.getBlog().getId(), contentReply, "0");
				String replyCountText = mAdapter.getBlog().getReplycount();
				Integer replyCountInteger = Integer.valueOf(replyCountText);
				replyCountInteger = replyCountInteger + 1;
				mAdapter.getBlog().setReplycount(replyCountInteger + "");
				mAdapter.notifyDataSetChanged();
			}
		});

		// Scrolling closes an open reply bar; toggleSoftInput flips the keyboard state, so touch
		// scrolling closes the keyboard that showInput opened.
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if (ll_reply.getVisibility() == View.VISIBLE) {
						hideInput();
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					if (ll_reply.getVisibility() == View.VISIBLE) {
						hideInput();
						InputMethodManager inputMethodManager = (InputMethodManager) replyEdit
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 点击右上角弹出选择
	 */
	private void initPop() {
		// The top button reads add for strangers and delete for friends; the middle button ends up
		// hidden in each branch.
		if ("0".equals(friendflag)) {
			menu.setMiddleVisiable(View.GONE);
			menu.setTopText("加好友");
		} else {
			menu.setMiddleVisiable(View.VISIBLE);
			if ("0".equals(blackflag)) {
				menu.setTopText("删除好友");
				menu.setMiddleVisiable(View.GONE);
			} else {
				menu.setTopText("删除好友");
				menu.setMiddleVisiable(View.GONE);
			}
		}
	}

	/**
	 * 显示对话框
	 */
	private void showDeleteDialog(String text, String leftText,
			String rightText, String tag) {
		// One dialog is created lazily and reused; each call replaces its text and its listener,
		// whose tag ("1" friend, "2" blacklist) picks the action on confirm.
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(getResources().getColor(
					R.color.login_n));
		}
		operateDialog.setText(text);
		operateDialog.setLeftButtonText(leftText);
		operateDialog.setRightButtonText(rightText);
		operateDialog.setButtonListener(new OperateButtonListener(tag));
		operateDialog.show();
	}

	/**
	 * 弹出菜单选择(1好友添加,2好友拉黑)
	 */
	private class MenuButtonListener implements ClientPopupMenu.OnButtonListener {

		@Override
		public void onTopButtonClick(ClientPopupMenu menu) {
			// Tag "1" in both cases; OperateButtonListener reads friendflag again to choose
			// between add and remove.
			if ("0".equals(friendflag)) {
				showDeleteDialog("确定添加对方为好友?", "取消", "确定", "1");
			} else {
				showDeleteDialog("删除好友后,将在通讯录中移除该好友,是否确认?", "取消", "确认",
						"1");
			}
		}

		@Override
		public void onMiddleButtonClick(ClientPopupMenu menu) {
			// Only friends get blacklist actions; blackflag "0" offers blocking and anything else
			// offers unblocking, both with tag "2".
			if (!"0".equals(friendflag)) {
				if ("0".equals(blackflag)) {
					showDeleteDialog(
							"拉黑后将不会收到对方发送的消息,可在"
									+ "\"我的->详细资料->黑名单\"中解除,是否确认?", "取消",
							"确认", "2");
				} else {
					showDeleteDialog("确定将该好友移除黑名单?", "取消", "确定",
							"2");
				}
			}
		}

	}

	/**
	 * 点击对话框中按钮监听
	 */
	private class OperateButtonListener implements HemaButtonDialog.OnButtonListener {
		/**
		 * Action tag fixed when the dialog was shown: "1" means friend add or remove, anything
		 * else a blacklist action.
		 */
		private String type;

		public OperateButtonListener(String operator) {
			this.type = operator;
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			operateDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// The flags are read at confirm time. Removing a friend also deletes the local private
			// conversation and its messages, while adding only sends a request, passing the tag
			// "1" as its third argument.
			if ("1".equals(type)) {
				if ("0".equals(friendflag)) {
					getNetWorker()
							.friendAdd(token, id, type);
					
				} else {
					getNetWorker().friendRemove(
							token, id);
					removeConversation();
					clearMessages();
				}
			} else {
				// Blacklist actions apply only to friends; blackflag "0" adds to the blacklist,
				// otherwise dataRemove with "8" removes the entry.
				if (!"0".equals(friendflag)) {
					if ("0".equals(blackflag)) {
						getNetWorker().blacklistAdd(
								token, id);
					} else {
						getNetWorker().dataRemove(type,
								"8", id);
					}
				}
			}
			// Closed after every confirm, even when the flags led to no request.
			operateDialog.cancel();
		}
	}

	private class StartListener implements OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Refresh restarts from page 0, whose reply replaces the list.
			page = 0;
			getNetWorker().activityBlogList(token, "10", id,position,
					page + "");
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Raised before sending; the failure handlers lower it again.
			page++;
			getNetWorker().activityBlogList(token, "10", id,position,
					page + "");
		}
	}

	/**
	 * 删除会话
	 */
	public void removeConversation() {
		// Deletes the local private conversation with the shown user; both callbacks ignore the
		// result.
		RongIMClient.getInstance().removeConversation(
				Conversation.ConversationType.PRIVATE, id,
				new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean bool) {
					}

					@Override
					public void onError(ErrorCode errorCode) {
					}
				});
	}

	/**
	 * 删除会话信息
	 */
	public void clearMessages() {
		// Clears the stored messages of that private conversation; errors are ignored.
		RongIMClient.getInstance().clearMessages(
				Conversation.ConversationType.PRIVATE, id,
				new RongIMClient.ResultCallback<Boolean>() {
					@Override
					public void onSuccess(Boolean bool) {
					}

					@Override
					public void onError(ErrorCode errorCode) {
					}
				});
	}

	/**
	 * Shows the reply bar, focuses the input and flips the keyboard open; isSelf needs the profile
	 * to be loaded.
	 */
	public void showInput() {
		ll_reply.setVisibility(View.VISIBLE);
		if (isSelf()) {
			layoutbottom.setVisibility(View.GONE);
		}else{
			layoutbottom.setVisibility(View.VISIBLE);
		}
		replyEdit.setFocusableInTouchMode(true);
		replyEdit.setFocusable(true);
		replyEdit.requestFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) replyEdit
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Hides only the reply bar and restores the friend/chat bar for other users; it does not touch
	 * the keyboard.
	 */
	public void hideInput() {
		ll_reply.setVisibility(View.GONE);
		if (isSelf()) {
			layoutbottom.setVisibility(View.GONE);
		}else{
			layoutbottom.setVisibility(View.VISIBLE);
		}
	}
}
