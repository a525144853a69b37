/*
 * Shows the current user's profile page. onResume reads the user from DyhApplication and fills in
 * the avatar, nickname, age with a sex icon, id and level image. A single click listener sends
 * each row to its activity, most of them after an analytics event. The share row builds a
 * OnekeyShare dialog whose icon file initImagePath writes once to the cache, and a callback
 * changes the title for WeChat Moments. findView must bind the views before setListener and
 * onResume use them, and the network callbacks only cast the task's HTTP information.
 */
package com.welvatro.dyh.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.PlayBlogWebViewActivity;
import com.welvatro.dyh.activity.CaptureActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.CollectActivity;
import com.welvatro.dyh.activity.MyAlbumActivity;
import com.welvatro.dyh.activity.MyDynamicActivity;
import com.welvatro.dyh.activity.MyFishingFieldActivity;
import com.welvatro.dyh.activity.MyMerchantActivity;
import com.welvatro.dyh.activity.SettingActivity;
import com.welvatro.dyh.activity.YouhuiquanListActivity;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class MyFragment extends DyhFragment {
	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private OnekeyShare oks;
	private LinearLayout ll_setting;
	private LinearLayout ll_personalinfo;
	private LinearLayout ll_2vcode;
	private LinearLayout ll_dynamic;
	private LinearLayout ll_merchant;
	private LinearLayout ll_fishingfield;
	private LinearLayout ll_collect;
	private LinearLayout ll_share;
	private LinearLayout ll_shouce;
	private LinearLayout ll_album;
	private LinearLayout ll_youhui;
	private User user;
	private ImageView avatar;
	private TextView username;
	private TextView age;
	private TextView userid;
	private ImageView level;
	private XtomImageWorker iWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout has to be set before super.onCreate runs, as the line's own comment says.
		setContentView(R.layout.fragment_set); // 放在super.onCreate之前
		super.onCreate(savedInstanceState);
		iWorker = new XtomImageWorker(getActivity());
	}

	@Override
	public void onResume() {
		// The user is read again on every resume, so profile changes made in other screens appear
		// when the user returns here.
		user = DyhApplication.getInstance().getUser();
		if(user!=null){
			if (!isNull(user.getAvatar())) {
				try {
					// The avatar is requested at 180 by 180 through ImageTask, which rounds the
					// bitmap. A malformed avatar URL is only logged and leaves the image
					// unchanged.
					imageWorker.loadImage(new ImageTask(avatar, new URL(user.getAvatar()),
							getActivity(), new xtom.frame.image.load.XtomImageTask.Size(180,180)));
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			username.setText(user.getNickname());
			// The age is shown with the character 岁 appended, for example 25 becomes 25岁.
			age.setText(user.getAge()+"岁");
			// Only the exact value 男 gets the male icon; any other sex value, null included, gets
			// the female icon.
			if("男".equals(user.getSex())){
				age.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_sex_male), null, null, null);
			}else{
				age.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.img_sex_female), null, null, null);

			}
			userid.setText("ID:"+user.getId());
			// DyhUtil.getLevelImage maps the score to a drawable id for the level badge.
			level.setImageResource(DyhUtil.getLevelImage(user.getScore()));
		}
		super.onResume();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();

	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		ll_setting = (LinearLayout) findViewById(R.id.settting);
		ll_personalinfo = (LinearLayout) findViewById(R.id.ll_personalinfo);
		ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
		ll_merchant = (LinearLayout) findViewById(R.id.ll_merchant);
		ll_dynamic = (LinearLayout) findViewById(R.id.ll_dynamic);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);
		ll_shouce = (LinearLayout) findViewById(R.id.ll_shouce);
		ll_2vcode = (LinearLayout) findViewById(R.id.ll_2vcode);
		ll_album = (LinearLayout) findViewById(R.id.ll_album);
		ll_youhui = (LinearLayout) findViewById(R.id.ll_youhui);
		avatar = (ImageView) findViewById(R.id.avatar);
		username = (TextView) findViewById(R.id.username);
		age = (TextView) findViewById(R.id.age);
		userid = (TextView) findViewById(R.id.userid);
		ll_fishingfield = (LinearLayout) findViewById(R.id.ll_fishingfield);
		level = (ImageView) findViewById(R.id.level);
	}

	/**
	 * One listener serves every row and picks the action by comparing the clicked view's id with
	 * each row's resource id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if(vid == R.id.settting){
				MobclickAgent.onEvent(getActivity(), "mine_setting");//======友盟统计
				Intent itSetting = new Intent(getActivity(),SettingActivity.class);
				startActivity(itSetting);
			}else if(vid == R.id.ll_album){
				MobclickAgent.onEvent(getActivity(), "mine_album");//======友盟统计
				Intent itAlbum = new Intent(getActivity(),MyAlbumActivity.class);
				itAlbum.putExtra("keyid", "0");
				itAlbum.putExtra("keytype", "16");
				startActivity(itAlbum);
			}else if(vid == R.id.ll_personalinfo){
				MobclickAgent.onEvent(getActivity(), "mine_person_name");//======友盟统计
				Intent itPersonalinfo = new Intent(getActivity(),ClientInfoActivity.class);
				// Uses the user read in onResume to open that user's own profile.
				itPersonalinfo.putExtra("id", user.getId());
				startActivity(itPersonalinfo);
			}else if(vid == R.id.ll_youhui){
				MobclickAgent.onEvent(getActivity(), "mine_discount_coupon");//======友盟统计
				Intent ll_youhui = new Intent(getActivity(),YouhuiquanListActivity.class);
				startActivity(ll_youhui);
			}else if(vid == R.id.ll_collect){
				Intent itCollect = new Intent(getActivity(),CollectActivity.class);
				startActivity(itCollect);
			}else if(vid == R.id.ll_merchant){
				Intent itMerchant = new Intent(getActivity(),MyMerchantActivity.class);
				startActivity(itMerchant);
			}else if(vid == R.id.ll_fishingfield){
				MobclickAgent.onEvent(getActivity(), "mine_field");//======友盟统计：钓场场地管理
				Intent itFishingField = new Intent(getActivity(),MyFishingFieldActivity.class);
				startActivity(itFishingField);
			}else if(vid == R.id.ll_dynamic){
				MobclickAgent.onEvent(getActivity(), "mine_case_presentation");//======友盟统计
				Intent itDynamic = new Intent(getActivity(),MyDynamicActivity.class);
				startActivity(itDynamic);
			}else if(vid == R.id.ll_2vcode){
				MobclickAgent.onEvent(getActivity(), "mine_scan_code");
				Intent it2vcode = new Intent(getActivity(),CaptureActivity.class);
				startActivity(it2vcode);
			}else if(vid == R.id.ll_shouce){
				// Opens the manual page in PlayBlogWebViewActivity, passing its title and address
				// as the name and url extras.
				Intent hyIntent = new Intent(MyFragment.this.getActivity(),
						PlayBlogWebViewActivity.class);
				hyIntent.putExtra("name", "使用手册");
				hyIntent.putExtra("url", "http://www.app-host.example/dyh_admin/index.php?m=home&c=update&a=instruction");
				startActivity(hyIntent);
			}else if(vid == R.id.ll_share){
				MobclickAgent.onEvent(getActivity(), "mine_software_recommend");//======友盟统计
				// Shares with type 1 after logging the recommend event.
				showShare("1");
			}
		}
	};

	@Override
	protected void setListener() {
		// Sets the title to 我的 and hides both title buttons before attaching the shared listener
		// to each row.
		titleText.setText("我的");
		ll_setting.setOnClickListener(listener);
		titleLeft.setVisibility(View.GONE);
		titleRight.setVisibility(View.GONE);
		ll_personalinfo.setOnClickListener(listener);
		ll_collect.setOnClickListener(listener);
		ll_merchant.setOnClickListener(listener);
		ll_fishingfield.setOnClickListener(listener);
		ll_dynamic.setOnClickListener(listener);
		ll_share.setOnClickListener(listener);
		ll_shouce.setOnClickListener(listener);
		ll_2vcode.setOnClickListener(listener);
		ll_album.setOnClickListener(listener);
		ll_youhui.setOnClickListener(listener);
	}

	/**
	 * Builds and shows the share dialog. It needs the user set by onResume, and uses the lat and
	 * lng values saved in preferences when both are present.
	 */
	public void showShare(String type) {
		String url = "http://www.app-host.example/hm_dyh/download/mobile/index.php";
		// A new OnekeyShare is built on every call, so settings never carry over from one share to
		// the next.
		oks = new OnekeyShare();
		// 通知栏图标
		oks.setNotification(R.drawable.ic_launcher, getString(R.string.app_name));

		// Lets ShareContentCustomizeDemo change the parameters per platform just before sending.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 分享标题（qq分享）
		oks.setTitle("钓友汇");
		// 标题的超链接(qq分享)
		oks.setTitleUrl(url);
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我在钓友汇，我叫"+user.getNickname()+"，让我们相约钓点，惊喜爆护。");
		// 本地缓存中的应用图标
		oks.setImagePath(initImagePath());
		// initImagePath is called again here; the icon file already exists by then, so this call
		// only returns its path.
		oks.setFilePath(initImagePath());
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl("");

		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(url);

		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(url);
		// The location is set only when both keys are stored; Float.valueOf throws
		// NumberFormatException for a non-numeric value.
		String lat = XtomSharedPreferencesUtil.get(getActivity(),
				"lat");
		String lng = XtomSharedPreferencesUtil.get(getActivity(),
				"lng");

		// Both the latitude and the longitude have to be stored before either is set.
		if (!isNull(lat) && !isNull(lng)) {
		// latitude是分享发送的位置的纬度，仅在新浪微博使用
		oks.setLatitude(Float.valueOf(lat));
		// longitude是分享发送的位置的经度，仅在新浪微博使用
		oks.setLongitude(Float.valueOf(lng));
		}

		// 启动分享GUI
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// Shows the share dialog in dialog mode with the classic theme, and
		// disableSSOWhenAuthorize is called before show.
		oks.setDialogMode();
		oks.disableSSOWhenAuthorize();
		oks.show(getActivity());
	}

	/** 初始化分享用的图标路径 */
	private String initImagePath() {
		// Returns the path of icon.png in the images folder of the app cache. It creates the
		// folder and writes the launcher icon as a PNG only when the file is missing, and returns
		// the existing file's path otherwise. Any Throwable, such as a failed write, is logged and
		// makes the result null.
		String imagePath = null;
		try {
			String cachePath_internal = XtomFileUtil.getCacheDir(getActivity()) + "/images/";
			File dirFile = new File(cachePath_internal);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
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
	 * Image task for the avatar that runs each loaded bitmap through getRoundedCornerBitmap with
	 * radius 500 before the view shows it.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView view, URL url, Object context,
				xtom.frame.image.load.XtomImageTask.Size size) {
			super(view, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500.0F));
		}
	}

	/**
	 * Changes the share only for WeChat Moments, whose title is replaced by the same text used as
	 * the share body; every other platform keeps what showShare set.
	 */
	class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {

		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
			if (WechatMoments.NAME.equals(platform.getName())) {
				String text = "我在钓友汇，我叫"+user.getNickname()+"，让我们相约钓点，惊喜爆护。";
				paramsToShare.setTitle(text);
			}
		}

	}
}
