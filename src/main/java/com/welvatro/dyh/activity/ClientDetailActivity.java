/*
 * Shows one client's profile: the client id comes from the launching intent's "id" extra, and a
 * CLIENT_GET request is sent with the logged-in user's token. The first User in the reply fills
 * the avatar, nickname, age, sex icon, signature and level views. Each network callback acts only
 * on CLIENT_GET: a progress dialog opens before the reply and closes after it, and server or
 * transport failures appear in a text dialog. Tapping a row opens the album, merchant,
 * fishing-field or code screen for the same client id.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class ClientDetailActivity extends DyhActivity {
	/**
	 * Client id read in getExras and forwarded unchanged to the profile request and to every
	 * detail screen.
	 */
	private String id;
	/**
	 * Stays null when no user is logged in; getClientInfor still sends the request with it.
	 */
	private String token;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private LinearLayout ll_personalinfo;
	private LinearLayout ll_merchant;
	private LinearLayout ll_fishingfield;
	private LinearLayout ll_album;
	private LinearLayout ll_2vcode;
	private ImageView avatar;
	private TextView username;
	private TextView age;
	private TextView selfsign;
	private ImageView level;

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				finish();
				break;
			case R.id.ll_album:
				Intent itAlbum = new Intent(mContext, ClientAlbumActivity.class);
				itAlbum.putExtra("keyid", id);
				startActivity(itAlbum);
				break;
			// This row has a listener but its tap does nothing.
			case R.id.ll_personalinfo:
				break;
			case R.id.ll_merchant:
				Intent itMerchant = new Intent(mContext,
						MyMerchantActivity.class);
				itMerchant.putExtra("keyid", id);
				startActivity(itMerchant);
				break;
			case R.id.ll_fishingfield:
				Intent itFishingField = new Intent(mContext, MyFishingFieldActivity.class);
				itFishingField.putExtra("keyid", id);
				startActivity(itFishingField);
				break;
			case R.id.ll_2vcode:
				Intent it2vcode = new Intent(mContext, Client2vcodeActivity.class);
				// This screen receives the id under "id", while the album, merchant and
				// fishing-field screens receive it under "keyid".
				it2vcode.putExtra("id", id);
				startActivity(it2vcode);
				break;
			default:
				break;
			}
		}
	};
	private User mUser;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs.
		setContentView(R.layout.activity_cliendetail);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		if(user!=null){
			token = user.getToken();
		}
		// Sends the request with the id and token already fetched; the reply arrives later through
		// the callBack methods below.
		getClientInfor();
	}

	private void getClientInfor() {
		getNetWorker().clientGet(token, id);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
			// Paired with cancelProgressDialog in callAfterDataBack, so the dialog closes once the
			// CLIENT_GET reply has been handled.
			showProgressDialog("正在获取用户详情");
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
		case CLIENT_GET:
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
		case CLIENT_GET:
			// Only the first element of the array result is used as the client shown on this
			// screen.
			mUser = (User) ((HemaArrayResult) baseResult).getObjects().get(0);
			setData();
			break;
		default:
			break;
		}
	}

	/**
	 * The avatar loads as a rounded image with a radius of 100 and falls back to the system
	 * default avatar. The age text gets a "岁" suffix, so an age of 25 shows as "25岁".
	 */
	private void setData() {
		DyhImageTask task = new DyhImageTask(mContext,avatar, mUser.getAvatar(), DyhApplication
				.getInstance().getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		imageWorker.loadImage(task);
		username.setText(mUser.getNickname());
		age.setText(mUser.getAge() + "岁");
		// Only the exact value "男" gets the male icon; any other value, null included, gets the
		// female icon.
		if ("男".equals(mUser.getSex())) {
			age.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.img_sex_male), null,
					null, null);
		} else {
			age.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getDrawable(R.drawable.img_sex_female),
					null, null, null);
		}
		selfsign.setText(mUser.getSelfsign());
		// DyhUtil maps the numeric score to a drawable resource id for the level badge.
		level.setImageResource(DyhUtil.getLevelImage(mUser.getScore()));
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
			// Server rejections show the message the server returned.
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
		case CLIENT_GET:
			// Transport failures show a fixed message whatever the failedType.
			showTextDialog("获取数据失败");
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
		ll_personalinfo = (LinearLayout) findViewById(R.id.ll_personalinfo);
		ll_merchant = (LinearLayout) findViewById(R.id.ll_merchant);
		ll_2vcode = (LinearLayout) findViewById(R.id.ll_2vcode);
		ll_album = (LinearLayout) findViewById(R.id.ll_album);
		avatar = (ImageView) findViewById(R.id.avatar);
		username = (TextView) findViewById(R.id.username);
		age = (TextView) findViewById(R.id.age);
		// The signature text goes into the view whose id is userid.
		selfsign = (TextView) findViewById(R.id.userid);
		ll_fishingfield = (LinearLayout) findViewById(R.id.ll_fishingfield);
		level = (ImageView) findViewById(R.id.level);
	}

	@Override
	protected void setListener() {
		titleText.setText("详细资料");
		// The right-hand title button is hidden, because this screen only needs the back button.
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		ll_personalinfo.setOnClickListener(listener);
		ll_merchant.setOnClickListener(listener);
		ll_fishingfield.setOnClickListener(listener);
		ll_2vcode.setOnClickListener(listener);
		ll_album.setOnClickListener(listener);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
	}

}
