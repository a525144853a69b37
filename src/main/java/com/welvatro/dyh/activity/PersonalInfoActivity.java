/*
 * Shows the signed-in user's profile and sends each row to its editor screen. The profile is
 * fetched in every onResume, so changes made on those screens show up on return. A new avatar from
 * the album or the camera goes up through fileUpload, after which the profile is fetched again to
 * show it. mUser holds the latest fetched user and goes to each editor as the "user" extra. Until
 * the first fetch arrives it is null, and only back and the blacklist row react.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaImageWay;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * 我的资料：头像、昵称、年龄、个性签名、位置可见范围和黑名单，各项进入对应的修改界面
 */
public class PersonalInfoActivity extends DyhActivity {
	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private ImageView avatar;
	private TextView nickname, age, selfsign, position;
	private HemaImageWay imageWay;
	/**
	 * Null until the first CLIENT_GET reply, then replaced by each later one.
	 */
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_personal_info);
		super.onCreate(savedInstanceState);
		// 1 为相册结果，2 为拍照结果
		imageWay = new HemaImageWay(mContext, 1, 2) {
			@Override
			public void album() {
				Intent it = new Intent(mContext, AlbumActivity.class);
				it.putExtra("limitCount", 1);
				startActivityForResult(it, albumRequestCode);
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume covers both the first load and returns from the editor screens.
		clientGet();
	}

	private void clientGet() {
		User user = getApplicationContext().getUser();
		// Asks for the signed-in user's own record by their token and id.
		getNetWorker().clientGet(user.getToken(), user.getId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;
		// Request code 1 takes the first path from AlbumActivity's "images" list; any other OK
		// result uses the camera file from imageWay.
		String path = requestCode == 1 ? data.getStringArrayListExtra("images")
				.get(0) : imageWay.getCameraImage();
		getNetWorker().fileUpload(getApplicationContext().getUser().getToken(),
				"1", "0", "0", "0", "无", path);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only uploads show a progress dialog; profile fetches run without one, though
		// callAfterDataBack cancels for every request.
		if (information == DyhHttpInformation.FILE_UPLOAD)
			showProgressDialog("正在上传头像");
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		cancelProgressDialog();
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_GET:
			mUser = (User) ((HemaArrayResult<?>) baseResult).getObjects().get(0);
			setData();
			break;
		case FILE_UPLOAD:
			// An upload success does not touch mUser; the refetch is what updates mUser and the
			// avatar on screen.
			clientGet();
			break;
		default:
			break;
		}
	}

	private void setData() {
		DyhImageTask task = new DyhImageTask(mContext, avatar, mUser.getAvatar(),
				getApplicationContext().getSysInitInfo().getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		imageWorker.loadImage(task);
		nickname.setText(mUser.getNickname());
		age.setText(mUser.getAge());
		selfsign.setText(mUser.getSelfsign());
		// positionflag "1" shows the everyone text and "2" the friends text; any other value, null
		// included, falls to the only-me text.
		if ("1".equals(mUser.getPositionflag()))
			position.setText("所有人可见");
		else if ("2".equals(mUser.getPositionflag()))
			position.setText("好友可见");
		else
			position.setText("仅自己可见");
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// The failure text names the step by request type: avatar upload or loading the profile.
		showTextDialog(information == DyhHttpInformation.FILE_UPLOAD ? "头像上传失败"
				: "获取资料失败");
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		avatar = (ImageView) findViewById(R.id.avatar);
		nickname = (TextView) findViewById(R.id.nickname);
		age = (TextView) findViewById(R.id.age);
		selfsign = (TextView) findViewById(R.id.selfsign);
		position = (TextView) findViewById(R.id.position);
	}

	@Override
	protected void setListener() {
		titleText.setText("个人资料");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		findViewById(R.id.ll_avatar).setOnClickListener(listener);
		findViewById(R.id.ll_nickname).setOnClickListener(listener);
		findViewById(R.id.ll_age).setOnClickListener(listener);
		findViewById(R.id.ll_selfsign).setOnClickListener(listener);
		findViewById(R.id.ll_position).setOnClickListener(listener);
		findViewById(R.id.ll_blacklist).setOnClickListener(listener);
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_title_left) {
				finish();
			} else if (id == R.id.ll_blacklist) {
				startActivity(new Intent(mContext, BlackListActivity.class));
			} else if (mUser == null) {
				return;
			} else if (id == R.id.ll_avatar) {
				imageWay.show();
			} else if (id == R.id.ll_nickname || id == R.id.ll_age) {
				Intent it = new Intent(mContext, Modify2Activity.class);
				// Nickname and age share Modify2Activity; the row picks the label and which
				// current value goes as the hint.
				boolean isNickname = id == R.id.ll_nickname;
				it.putExtra("name", isNickname ? "昵称" : "年龄");
				it.putExtra("hint", isNickname ? mUser.getNickname() : mUser.getAge());
				it.putExtra("user", mUser);
				startActivity(it);
			} else if (id == R.id.ll_selfsign) {
				Intent it = new Intent(mContext, ModifyActivity.class);
				it.putExtra("hint", mUser.getSelfsign());
				it.putExtra("user", mUser);
				startActivity(it);
			} else if (id == R.id.ll_position) {
				Intent it = new Intent(mContext, MyPositionActivity.class);
				// The raw positionflag is passed, not the text shown in this row.
				it.putExtra("position", mUser.getPositionflag());
				it.putExtra("user", mUser);
				startActivity(it);
			}
		}
	};
}
