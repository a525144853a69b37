/*
 * Shows the sign-up and voting list for one field and lets the logged-in user sign up with a phone
 * number, vote for entrants and share the page. The field id, name, avatar and origin flag come
 * from the launching intent, and the user's token comes from the application's user object; both
 * are sent with every network call. Each reply comes back through the callBackFor methods, which
 * switch on the request type. A sign-up or vote reloads the vote list, and each list reply
 * rebuilds the adapter and decides which of the sign-up button, empty-state view and share button
 * are visible.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.kongjian.HorizonScrollTextView;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.model.voteList;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;

public class RenLingActivity extends DyhActivity {
	ImageButton b_left;
	Button b_right;
	TextView text_title;
	View wurenbaoming;
	XtomListView listview;
	View shoujihaolayout,bg;
	EditText edit;
	TextView quxiao,queding,woyaobaoming;
	/**
	 * token is read once in onCreate and reused by every request, including the ones fired from
	 * list rows and the share dialog.
	 */
	String token,field_id,field_name,field_avatar;
	View headlayout;
	TextView baomingrenshu,jishitianshu;
	HorizonScrollTextView describe;
	private OnekeyShare oks;
	
	/**
	 * Width in pixels for the scrolling description text: screen width minus 35dp. For example, a
	 * 1080-pixel-wide screen where dip2px returns 105 gives 975.
	 */
	int kuan;
	String isFromField;//是从约钓较进入的还是从现场进入的
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the superclass onCreate, and kuan is only computed after it
		// returns.
		setContentView(R.layout.activity_renling);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// The first list request goes out here; the UI below fills in only when
		// callBackForServerSuccess receives VOTE_LIST.
		getNetWorker().voteList(token,field_id);
		
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int width = metric.widthPixels;
		int dip2px = DyhUtil.dip2px(mContext, 35);
		kuan = width - dip2px;
	}
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case SHARE_ADD:
			showTextDialog("操作成功！");
			break;

		// The response holds one voteList per entrant. The activity-level counts and the signed-up
		// flag are taken from the first entry, so they are per-field values repeated on each row.
		case VOTE_LIST:
			MResult<voteList> gacResult = (MResult<voteList>) baseResult;
			ArrayList<voteList> votes = gacResult.getObjects();
			int size = votes.size();
			// With no entrants, the list is hidden and the empty-state view and sign-up button are
			// shown. The share button keeps whatever visibility it had.
			if (size == 0) {
				wurenbaoming.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
				woyaobaoming.setVisibility(View.VISIBLE);
				headlayout.setVisibility(View.GONE);
			}else{
				wurenbaoming.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// headlayout is hidden in both branches. The counts it would show are also drawn
				// by the first list row.
				headlayout.setVisibility(View.GONE);
				text_title.setText("投票中");
				voteList vote = votes.get(0);
				String signflag = vote.getSignflag();//登录用户是否报名
				// Signflag "0" means the user has not signed up: offer sign-up and hide sharing.
				// Any other value swaps the two. This assumes signflag is never null.
				if (signflag.equals("0")) {
					woyaobaoming.setVisibility(View.VISIBLE);
					b_right.setVisibility(View.INVISIBLE);
				}else{
					woyaobaoming.setVisibility(View.GONE);
					b_right.setVisibility(View.VISIBLE);
				}
				String signcount = vote.getSigncount();
				String remaindate = vote.getRemaindate();
				baomingrenshu.setText(signcount);
				jishitianshu.setText(remaindate);
			}
			// A new adapter is built on every reply, including an empty one, so the list never
			// shows rows from an earlier response.
			RLAdapter rlAdapter = new RLAdapter(mContext,votes);
			listview.setAdapter(rlAdapter);
			break;
			
		// After a successful sign-up or vote, the list is fetched again. That refreshes the counts
		// and flags and decides again whether the sign-up button shows.
		case VOTE_ADD:
			getNetWorker().voteList(token,field_id);
			break;
			
		case VOTE_COUNT_ADD:
			getNetWorker().voteList(token,field_id);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		// Share and sign-up failures show the server message; other failed requests stay silent.
		switch (information) {
		case SHARE_ADD:
			String msg = baseResult.getMsg();
			showTextDialog(msg);
			break;

		// The confirm handler hid both the sign-up button and the phone panel before sending, so
		// the button is shown again to allow a retry.
		case VOTE_ADD:
			showTextDialog(baseResult.getMsg());
			woyaobaoming.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		// Only a failed sign-up gets a message and gets its button back. Other transport failures
		// change nothing on screen.
		if (netTask.getHttpInformation() == DyhHttpInformation.VOTE_ADD) {
			showTextDialog("报名失败，请重试");
			woyaobaoming.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void findView() {
		b_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		// Sharing stays hidden until a list reply shows the user has signed up.
		b_right = (Button) findViewById(R.id.button_title_right);b_right.setVisibility(View.INVISIBLE);
		wurenbaoming = findViewById(R.id.wurenbaoming);//正中央的无人报名界面
		listview = (XtomListView) findViewById(R.id.listview);
		shoujihaolayout = findViewById(R.id.shoujihaolayout);//填写手机号的页面
		bg = findViewById(R.id.bg);
		edit = (EditText) findViewById(R.id.edit);
		quxiao = (TextView) findViewById(R.id.quxiao);
		queding = (TextView) findViewById(R.id.queding);
		woyaobaoming = (TextView) findViewById(R.id.woyaobaoming);
		// Both stay hidden until the first VOTE_LIST reply sets them, so the screen does not flash
		// the empty state while loading.
		wurenbaoming.setVisibility(View.GONE);
		woyaobaoming.setVisibility(View.GONE);
		headlayout = findViewById(R.id.headlayout);

		baomingrenshu = (TextView) findViewById(R.id.baomingrenshu);
		jishitianshu = (TextView) findViewById(R.id.jishitianshu);
		describe = (HorizonScrollTextView) findViewById(R.id.describe);
		describe.setWindowWidth(kuan);
		// An isFromField of "0" shows only the field name. Any other value appends the voting
		// invitation. The same rule is used in the list rows and in the share text.
		if(isFromField.equals("0")){
			describe.setText(field_name);
		}else{
			describe.setText(field_name+"钓长投票进行中，赶紧投上你宝贵的一票吧!");
		}

	
	}

	@Override
	protected void getExras() {
		// All four values are read as strings. field_avatar may be missing or empty, and showShare
		// handles both cases.
		field_id = mIntent.getStringExtra("field_id");
		field_name = mIntent.getStringExtra("field_name");
		field_avatar = mIntent.getStringExtra("field_avatar");
		isFromField = mIntent.getStringExtra("isFromField");
	}

	@Override
	protected void setListener() {
		b_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
		b_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens the phone-number panel over a grey background, focuses the input and toggles the
		// soft keyboard so it appears.
		woyaobaoming.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				woyaobaoming.setVisibility(View.GONE);
				shoujihaolayout.setVisibility(View.VISIBLE);
				bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_hui));
				edit.setFocusableInTouchMode(true); 
				edit.setFocusable(true);
				edit.requestFocus();
				InputMethodManager inputMethodManager = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);				
			}
		});
		
		// Cancel undoes the sign-up click: the sign-up button comes back, the panel closes and the
		// keyboard is hidden using this view's window token.
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				woyaobaoming.setVisibility(View.VISIBLE);
				shoujihaolayout.setVisibility(View.GONE);
				InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		
		queding.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mobileNumber = edit.getText().toString();
				// Only emptiness is checked here; any non-empty text is sent as the phone number.
				if (isNull(mobileNumber)) {
					showTextDialog("请输入手机号");
				}else{
					InputMethodManager inputmanger = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);		
					shoujihaolayout.setVisibility(View.GONE);
					// The sign-up button stays hidden until the reply comes back. A success
					// reloads the list, and a failure restores the button in a failure callback.
					getNetWorker().voteAdd(token, "1", mobileNumber, field_id);
				}				
			}
		});
	}

	/**
	 * Binds each voteList to a row. Row 0 also carries the field header with counts and
	 * description, so the list needs no separate header view.
	 */
	class RLAdapter extends HemaAdapter{
		ArrayList<voteList> votes;
		BitmapUtils bitmapUtils;
		int kuan;
		/**
		 * This constructor leaves votes null, so getCount would throw; the activity uses only the
		 * two-argument form.
		 */
		public RLAdapter(Context mContext) {
			super(mContext);
			
		}
		
		public RLAdapter (Context mContext, ArrayList<voteList>votes){
			super(mContext);
			this.votes = votes;
			bitmapUtils = new BitmapUtils(mContext);
			// The same default picture is used while an avatar loads and when loading fails.
			bitmapUtils.configDefaultLoadingImage(R.drawable.diaochangmoren);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochangmoren);
			
			// Computes the same width as the activity's kuan, into the adapter's own field.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric); 
			int width = metric.widthPixels;
			int dip2px = DyhUtil.dip2px(mContext, 35);
			kuan = width - dip2px;
		}

		@Override
		public int getCount() {
			return votes.size();
		}

		/**
		 * No item or id lookup is supported; rows are bound straight from votes by position.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View conView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and caches child views once per row view; recycled rows reuse the holder
			// stored in the tag.
			if (conView == null) {
				conView  = LayoutInflater.from(mContext).inflate(R.layout.listitem_renling, null);
				holder = new ViewHolder();
				holder.top = conView.findViewById(R.id.top);
				holder.baomingrenshu = (TextView) conView.findViewById(R.id.baomingrenshu);
				holder.jishitianshu = (TextView) conView.findViewById(R.id.jishitianshu);
				holder.labalayout = conView.findViewById(R.id.labalayout);
				holder.describe = (HorizonScrollTextView) conView.findViewById(R.id.describe);
				holder.fenge = conView.findViewById(R.id.fenge);
				holder.avatar = (ImageView) conView.findViewById(R.id.avatar);
				holder.nickname = (TextView) conView.findViewById(R.id.nickname);
				holder.age = (TextView) conView.findViewById(R.id.age);
				holder.level = (ImageView) conView.findViewById(R.id.level);
				holder.toupiaorenshu = (TextView) conView.findViewById(R.id.toupiaorenshu);
				holder.yitou = (TextView) conView.findViewById(R.id.yitou);
				holder.weitou = (TextView) conView.findViewById(R.id.weitou);
				
				conView.setTag(holder);
			}else{
				holder = (ViewHolder) conView.getTag();
			}
			
			// Visibility is set in both branches because a recycled row-0 view can be reused at a
			// later position and must hide its header parts again.
			if (position == 0) {
				holder.top.setVisibility(View.VISIBLE);
				holder.fenge.setVisibility(View.VISIBLE);
				holder.labalayout.setVisibility(View.VISIBLE);
			}else{
				holder.top.setVisibility(View.GONE);
				holder.fenge.setVisibility(View.GONE);
				holder.labalayout.setVisibility(View.GONE);
			}
			
			if(isFromField.equals("0")){
				holder.describe.setWindowWidth(kuan);
				holder.describe.setText(field_name);
			}else{
				holder.describe.setWindowWidth(kuan);
				holder.describe.setText(field_name+"钓长投票进行中，赶紧投上你宝贵的一票吧!");
			}
					
			voteList vote = votes.get(position);
			//上头部分
			
			String signcount = vote.getSigncount();//总报名人数
			String remaindate = vote.getRemaindate();//剩余天数
			
			//listitem部分
			String id = vote.getId();//投票id
			String votecount = vote.getVotecount();//投票次数
			String voteflag = vote.getVoteflag();//登录用户是否投过票
			
			String avatar = vote.getAvatar();//客户头像
			
			String nickname = vote.getNickname();//昵称
			
			String age = vote.getAge();//年龄
			
			String score = vote.getScore();//评分
			final String client_id = vote.getClient_id();//被报名人的id
			
			holder.baomingrenshu.setText(signcount);
			holder.jishitianshu.setText(remaindate);
						
			// BitmapUtils loads the avatar asynchronously into the view, showing the default image
			// until then.
			bitmapUtils.display(holder.avatar, avatar);
			
			holder.nickname.setText(nickname);
			holder.age.setText(age);
			
			Drawable drawable ;
			// Only the exact value "女" selects the female icon; anything else, including null,
			// gets the male icon.
			if ("女".equals(vote.getSex())) {
				drawable= mContext.getResources().getDrawable(R.drawable.female);
			}else{
				drawable= mContext.getResources().getDrawable(R.drawable.male);
			}
			// setCompoundDrawables draws using the drawable's bounds, so they are set to its
			// intrinsic minimum size first; without bounds the icon would not appear.
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.age.setCompoundDrawables(drawable, null, null, null);

			holder.level.setImageResource(DyhUtil.getLevelImage(vote.getScore()));
			holder.toupiaorenshu.setText(votecount);
			
			// Voteflag "0" means the user has not voted for this entrant, so the vote button
			// shows; otherwise the already-voted label shows.
			if (voteflag.equals("0")) {
				holder.weitou.setVisibility(View.VISIBLE);
				holder.yitou.setVisibility(View.GONE);
			}else{
				holder.weitou.setVisibility(View.GONE);
				holder.yitou.setVisibility(View.VISIBLE);
			}
			
			// Listeners are replaced on every bind, so a recycled row votes for, and opens the
			// profile of, the entrant now shown rather than an earlier one.
			holder.weitou.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getNetWorker().voteCountAdd(token, id);
				}
			});
			
			// Opens the entrant's profile, passing client_id under the extra key "id".
			holder.avatar.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,ClientInfoActivity.class);
					intent.putExtra("id", client_id);
					mContext.startActivity(intent);
				}
			});
			return conView;
		}
		
		class ViewHolder {
			TextView baomingrenshu,jishitianshu;
			View top,labalayout,fenge;
			HorizonScrollTextView describe;
			ImageView avatar,level;
			TextView nickname,age,toupiaorenshu,yitou,weitou;
		}
	}
	
	/**
	 * Builds and opens a share dialog with the field's text and picture, the saved location and an
	 * extra in-app target that records the share on the server.
	 */
	private void showShare(){
		String url = "http://www.share-host.example/admin/index.php?m=home&c=page&a=download";
		oks = new OnekeyShare();
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));
		// title标题
		oks.setTitle("钓友汇");
		// titleUrl跳转链接
		oks.setTitleUrl(url);
		// text是分享文本
		if(isFromField.equals("0")){
			oks.setText(field_name);
		}else{
			oks.setText(field_name+"钓长投票进行中，赶紧投上你宝贵的一票吧!");
		}
		// 有头像用头像地址，否则用本地默认图片
		if (field_avatar != null && !field_avatar.equals("")) {
			oks.setImageUrl(field_avatar);
		}else{
			// initImagePath runs twice here. The second call finds the file already written and
			// only returns its path, or null if writing failed.
			oks.setImagePath(initImagePath()); //默认图片
			oks.setFilePath(initImagePath()); 
			oks.setImageUrl(""); 
		}
		
		oks.setUrl(url);
		oks.setSiteUrl(url);
		//地址
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		// Location is added only when both coordinates were saved; the stored strings are parsed
		// as floats.
		if (!isNull(lat) && !isNull(lng)) {
			oks.setLatitude(Float.valueOf(lat));
			oks.setLongitude(Float.valueOf(lng));
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 令编辑页面显示为Dialog模式
		oks.setDialogMode();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		
		// The custom target's icon is scaled to 110×110 pixels and the same bitmap is used for
		// both of its icon states.
		Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.share_fishinggroup1);
		bitmap = Bitmap.createScaledBitmap(bitmap, 110, 110, false);
		// Tapping this target reports the share with the saved city; the server's reply shows as a
		// success or failure dialog under SHARE_ADD.
		oks.setCustomerLogo(bitmap, bitmap, "钓友圈", new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				String mycity = XtomSharedPreferencesUtil.get(mContext, "mycity");
				getNetWorker().shareAdd(token, "1", field_id, mycity);
			}
		});
		oks.show(mContext);
	}


	/**
	 * Returns the path of a PNG copy of the launcher icon in the app cache, writing it only when
	 * the file is missing or empty.
	 */
	private String initImagePath(){
		String imagePath=null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(mContext)+"/images/";
			File dirFile = new File(cachePath_internal);
			if(!dirFile.exists()){
				dirFile.mkdirs();
			}
			imagePath = cachePath_internal+"icon.png";
			File file = new File(imagePath);
			if(!file.exists() || file.length() == 0){
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			imagePath = null;
		}
		log_i("imagePath="+imagePath);
		return imagePath;
	}
	
}
