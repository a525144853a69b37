/*
 * Shows a single FishingInfor record, passed in through the Intent, as a read-only profile page:
 * an avatar, a notice, a phone number, a QQ number and an address. getExras supplies the record,
 * findView binds the widgets, and init fills them once after super.onCreate. The avatar is fetched
 * asynchronously through imageWorker with ImageTask, which rounds the bitmap's corners before
 * showing it. The five network callbacks have no cases, so every request result falls through to
 * default and is ignored.
 */
package com.welvatro.dyh.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.net.MalformedURLException;
import java.net.URL;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomImageUtil;

public class FishingDetailActivity extends DyhActivity {
	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private ImageView avatar;
	private TextView notice;
	private TextView telephone;
	private TextView qq;
	private TextView position;
	private FishingInfor fishingInfor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fishing_detail);
		super.onCreate(savedInstanceState);
		// init runs last because it reads fishingInfor and the view fields that getExras and
		// findView assign; calling it earlier would dereference null.
		init();
	}

	private void init() {
		// 设置头像
		if (!isNull(fishingInfor.getC_avatar())) {
			try {
				imageWorker.loadImage(new ImageTask(avatar, new URL(fishingInfor
						.getC_avatar()), mContext, new XtomImageTask.Size(180, 180)));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		notice.setText(fishingInfor.getNotice());
		telephone.setText(fishingInfor.getMobile());
		qq.setText(fishingInfor.getQq());
		position.setText(fishingInfor.getAddress());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// This cast assumes every task this screen handles carries a DyhHttpInformation.
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		default:
			break;
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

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

		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		avatar = (ImageView) findViewById(R.id.avatar);
		notice = (TextView) findViewById(R.id.notice);
		telephone = (TextView) findViewById(R.id.telephone);
		qq = (TextView) findViewById(R.id.qq);
		position = (TextView) findViewById(R.id.position);
	}

	@Override
	protected void getExras() {
		// init uses this value without a null check, so the launching Intent must put a
		// FishingInfor under the key "mFishInfor".
		fishingInfor = (FishingInfor) mIntent.getSerializableExtra("mFishInfor");
	}

	@Override
	protected void setListener() {
		titleText.setText("场主资料");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the left title button acts, closing the screen; the right one is hidden.
		titleRight.setVisibility(View.GONE);
	}

	/**
	 * Differs from XtomImageTask only in how the loaded bitmap is displayed.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, String path, Object target,
				Size size) {
			super(imageView, path, target, size);
		}

		public ImageTask(ImageView imageView, URL url, Object target, Size size) {
			super(imageView, url, target, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			// Every loaded bitmap goes through getRoundedCornerBitmap with radius 500 before the
			// superclass sets it.
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
	}

}
