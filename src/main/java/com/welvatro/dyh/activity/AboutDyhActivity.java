/*
 * Shows an "about" screen whose contact details come from a single network request started when
 * the activity is created. The framework callbacks, each keyed on ABOUT_DYH, wrap that request in
 * a progress dialog, report server or transport failures as text dialogs, and on success pass the
 * returned name/value list to setData. setData writes the values into text views and keeps the
 * site address and phone number in fields. The click listener reads those fields later to open the
 * site as an http URL or to build a call dialog for the number.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.AboutDyh;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

/**
 * 关于钓友汇
 *
 */
public class AboutDyhActivity extends DyhActivity {

	private TextView titleText;
	private Button titleRight;
	private ImageButton titleLeft;
	private TextView website;

	private TextView qq;

	private TextView wechat;

	private TextView blog;

	private TextView tel;

	private LinearLayout ll_phone;

	/**
	 * Phone number taken from setData's fallback branch; it stays empty until data arrives, and
	 * the phone-row click does nothing while isNull reports it empty.
	 */
	private String number = "";

	HemaButtonDialog dialog;

	private String webs = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_dyh);
		super.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// Only starts the request; its results arrive through the callBefore, callAfter, success
		// and failure callbacks below.
		getNetWorker().aboutDyh();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ABOUT_DYH:
			showProgressDialog("正在获取信息");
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
		case ABOUT_DYH:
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
		case ABOUT_DYH:
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<AboutDyh> adResult = (HemaPageArrayResult<AboutDyh>) baseResult;
			setData(adResult.getObjects());
			break;
		default:
			break;
		}
	}

	/**
	 * Matches each entry by its display name, and any name outside the four known labels is
	 * treated as the phone number. When a label repeats, or several entries fall through, the last
	 * one wins: for entries QQ群, A, B, number ends up as B's value.
	 */
	private void setData(ArrayList<AboutDyh> objects) {
		for (AboutDyh ad : objects) {
			if ("官网地址".equals(ad.getName())) {
				this.webs = ad.getValue();
				// Only the shown text is wrapped in underline markup, so webs keeps the plain
				// value for building the URL.
				website.setText(Html.fromHtml("<u>" + ad.getValue() + "</u>"));
			} else if ("QQ群".equals(ad.getName())) {
				qq.setText(ad.getValue());
			} else if ("微信公众号".equals(ad.getName())) {
				wechat.setText(ad.getValue());
			} else if ("新浪微博账号".equals(ad.getName())) {
				blog.setText(ad.getValue());
			} else {
				number = ad.getValue();
				tel.setText(ad.getValue());
			}
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ABOUT_DYH:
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
		case ABOUT_DYH:
			showTextDialog("获取失败");
			break;
		default:
			break;
		}
	}

	/**
	 * Dials whatever number holds when the button is pressed, then dismisses the dialog.
	 */
	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			Intent intent = new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + number));
			startActivity(intent);
			dialog.cancel();
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_title_left:
				finish();
				break;
			case R.id.website:
				if (!isNull(webs)) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse("http://" + webs);
					intent.setData(content_url);
					startActivity(intent);
				}
				break;
			case R.id.ll_phone:
				if (!isNull(number)) {
					// Each click on the phone row creates a new dialog and stores it in the field.
					// Its right button is wired to buttonListener, which dials the number.
					dialog = new HemaButtonDialog(mContext);
					dialog.setText(number);
					dialog.setLeftButtonText("取消");
					dialog.setRightButtonText("拨打");
					dialog.setButtonListener(buttonListener);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		website = (TextView) findViewById(R.id.website);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);

		qq = (TextView) findViewById(R.id.qq);
		wechat = (TextView) findViewById(R.id.wechat);
		blog = (TextView) findViewById(R.id.blog);
		tel = (TextView) findViewById(R.id.tel);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		titleText.setText("关于钓友汇");
		titleLeft.setOnClickListener(listener);
		website.setOnClickListener(listener);
		ll_phone.setOnClickListener(listener);
		// This screen has no action for the right title button, so it is removed from the layout.
		titleRight.setVisibility(View.GONE);
	}

}
