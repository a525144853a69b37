/*
 * Shows a merchant's profile and up to three album thumbnails, and lets the merchant's own client
 * edit fields through child screens. onCreate reads the merchant from the intent and takes the
 * logged-in user's token. It then requests the image list with key type 14, and the profile fields
 * are filled only when that request succeeds. isSelf decides ownership, which shows the edit
 * arrows, makes the fields clickable and picks editable or read-only album mode. Edits come back
 * through onActivityResult by request code, and major business and address are also sent to the
 * server with the stored token.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Image;
import com.welvatro.dyh.model.Merchant;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

/**
* <p>标题：MerchantInforActivity</p>
* <p>描述：商家信息页</p>
*/
public class MerchantInforActivity extends DyhActivity {
	//views
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView tvzhuying, tvdetail, tvphone, tvqq, tvaddress, tvabum;
	/**
	 * iv1 to iv3 are album thumbnails filled from the image list; iva1 to iva5 are edit arrows
	 * toggled by showOrHideArrow.
	 */
	private ImageView avatar, iv1, iv2, iv3, iva1, iva2, iva3, iva4, iva5;
	private View layoualbum;
	
	//datas
	private Merchant merchantInfor;
	/**
	 * Taken from the logged-in user in onCreate and passed to every merchantSave call.
	 */
	private String token;
	/**
	 * Set from the merchant in setInforData and replaced by a request-code 5 result.
	 */
	private String lng, lat; //经纬度
	
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the image list request shows a progress dialog; merchantSave requests pass through
		// both hooks with no dialog.
		switch (information) {
		case IMG_LIST:
			showProgressDialog("正在获取图片");
			break;
		}
	}
	
	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			cancelProgressDialog();
			break;
		}
	}
	
	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		tvzhuying = (TextView) findViewById(R.id.tvnotice);
		tvdetail = (TextView) findViewById(R.id.tvdetail);
		tvphone = (TextView) findViewById(R.id.tvphone);
		tvqq = (TextView) findViewById(R.id.tvqq);
		tvaddress = (TextView) findViewById(R.id.tvaddress);
		tvabum = (TextView) findViewById(R.id.tvabum);
		layoualbum = findViewById(R.id.layoualbum);
		
		avatar = (ImageView) findViewById(R.id.avatar);
		iv1 = (ImageView) findViewById(R.id.iv1);
		iv2 = (ImageView) findViewById(R.id.iv2);
		iv3 = (ImageView) findViewById(R.id.iv3);
		
		iva1 = (ImageView) findViewById(R.id.iva1);
		iva2 = (ImageView) findViewById(R.id.iva2);
		iva3 = (ImageView) findViewById(R.id.iva3);		
		iva4 = (ImageView) findViewById(R.id.iva4);
		iva5 = (ImageView) findViewById(R.id.iva5);
	}

	@Override
	protected void getExras() {
		// The extra must be a Merchant stored under this key; onCreate and the click handlers
		// dereference it directly.
		merchantInfor = (Merchant) mIntent.getSerializableExtra("merchantinfor");
	}

	@Override
	protected void setListener() {
		titleText.setText("资料");
		titleLeft.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		avatar.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ClientInfoActivity.class);
				// Opens the profile of the client who owns this merchant, keyed by client_id.
				intent.putExtra("id", merchantInfor.getClient_id());
				startActivity(intent);
			}
		});
		tvzhuying.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MajorBusinessListActivity.class);
				// The result comes back on request code 1, where onActivityResult both shows and
				// saves the chosen major business.
				intent.putExtra("comefrom", "merchantedite");
				startActivityForResult(intent, 1);
			}
		});
		tvdetail.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Codes 2, 3 and 4 pass the current value plus the merchant id as keyid;
				// onActivityResult only copies the returned value into the label.
				Intent intent = new Intent(mContext, ModifyMerchantContentActivity.class);
				intent.putExtra("content", merchantInfor.getContent());
				intent.putExtra("keyid", merchantInfor.getId());
				startActivityForResult(intent, 2);
			}
		});
		tvphone.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ModifyMerchantMobileActivity.class);
				intent.putExtra("mobile", merchantInfor.getMobile());
				intent.putExtra("keyid", merchantInfor.getId());
				startActivityForResult(intent, 3); 
			}
		});
		tvqq.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ModifyMechentQqActivity.class);
				intent.putExtra("qq", merchantInfor.getQq());
				intent.putExtra("keyid", merchantInfor.getId());
				startActivityForResult(intent, 4);
			}
		});
		tvaddress.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
			}
		});
		
		tvabum.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Owners open the album as editable and wait for a result on request code 6. Other
				// users get a read-only album with no result.
				if (isSelf()) {
					Intent intent = new Intent(mContext, FishImgsActivity.class);
					intent.putExtra("id", merchantInfor.getId());
					// Matches the key type passed to ImageList in onCreate.
					intent.putExtra("keytype", "14");
					intent.putExtra("iscanedit", true);
					startActivityForResult(intent, 6);
				} else {
					Intent intent = new Intent(mContext, FishImgsActivity.class);
					intent.putExtra("id", merchantInfor.getId());
					intent.putExtra("keytype", "14");
					intent.putExtra("iscanedit", false);
					startActivity(intent);
				}
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and merchantInfor must already be populated
		// when the request below runs.
		setContentView(R.layout.activity_merchantinfor);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// The reply is handled in callBackForServerSuccess, which also fills the text fields
		// through setInforData.
		getNetWorker().ImageList("", "14", merchantInfor.getId());
		showOrHideArrow();
	}
	
	/**
	 * True when the logged-in user's id equals the merchant's client_id; a null client_id gives
	 * false, while a null user id throws.
	 */
	public boolean isSelf() {
		return DyhApplication.getInstance().getUser().getId()
				.equals(merchantInfor.getClient_id()) ? true : false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed child screens are ignored entirely, and super.onActivityResult is
		// reached only on RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Major business is the one text field that is both shown and saved with
				// merchantSave here.
				tvzhuying.setText(data.getStringExtra("majorbusiness")); 
				getNetWorker().merchantSave(token, merchantInfor.getId(),
						"majorbusiness", data.getStringExtra("majorbusiness"));
				break;
			case 2:
				tvdetail.setText(data.getStringExtra("content"));
				break;
			case 3:
				tvphone.setText(data.getStringExtra("mobile"));
				break;
			case 4:
				tvqq.setText(data.getStringExtra("qq"));
				break;
			case 5:
				// Code 5 replaces the stored coordinates and saves only the address text; no click
				// handler in this screen starts code 5.
				lng = data.getStringExtra("lng");
				lat = data.getStringExtra("lat");
				String newaddress = data.getStringExtra("address");
				tvaddress.setText(newaddress); 
				getNetWorker().merchantSave(token, merchantInfor.getId(),
						"address", newaddress);
				break;
			// Album results on code 6 land here and change nothing on this screen.
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			// Runs before the image check, so the profile fills even when the album is empty.
			setInforData();
			HemaPageArrayResult result = (HemaPageArrayResult) baseResult;
			ArrayList<Image> images = (ArrayList<Image>) result.getObjects();
			if (images == null || images.size() == 0) {
				// An empty or missing list hides the whole album section.
				layoualbum.setVisibility(View.GONE);
				return;
			}
			// Only the first three images are used: with 5 images, iv1 to iv3 are loaded; with 2,
			// iv2 is shown and iv3 keeps its layout visibility; with 1, only iv1 is loaded.
			int size = images.size();
			if (size == 1) {
				DyhImageTask task = new DyhImageTask(mContext, iv1,
						images.get(0).getImgurl(), "");
				imageWorker.loadImage(task);
			}
			if (size == 2) {
				iv2.setVisibility(View.VISIBLE);
				DyhImageTask task = new DyhImageTask(mContext, iv1,
						images.get(0).getImgurl(), "");
				imageWorker.loadImage(task);
				DyhImageTask task2 = new DyhImageTask(mContext, iv2,
						images.get(1).getImgurl(), "");
				imageWorker.loadImage(task2);
			}
			if (size >= 3) {
				iv2.setVisibility(View.VISIBLE);
				iv3.setVisibility(View.VISIBLE);		
				DyhImageTask task = new DyhImageTask(mContext, iv1,
						images.get(0).getImgurl(), "");
				imageWorker.loadImage(task);
				DyhImageTask task2 = new DyhImageTask(mContext, iv2,
						images.get(1).getImgurl(), "");
				imageWorker.loadImage(task2);
				DyhImageTask task3 = new DyhImageTask(mContext, iv3,
						images.get(2).getImgurl(), "");
				imageWorker.loadImage(task3);
			}
			break;
		}
	}
	
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case IMG_LIST:
			// On a failed image list the server message is shown, and because setInforData runs
			// only on success, the text fields stay unfilled.
			showTextDialog(baseResult.getMsg());
			break;
		}
	}
	
	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		
	}
	
	private void setInforData() {
		// The system default avatar is passed where the album tasks pass an empty string, and the
		// image is drawn rounded with radius 100.
		DyhImageTask task = new DyhImageTask(mContext, avatar, merchantInfor.getAvatar_c(), 
				DyhApplication.getInstance().getSysInitInfo()
				.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100);
		imageWorker.loadImage(task);
		tvzhuying.setText(merchantInfor.getMajorbusiness());
		// Empty content shows the placeholder text "暂无详情" ("no details yet") instead of a blank
		// field.
		if (isNull(merchantInfor.getContent())) {
			tvdetail.setText("暂无详情");
		} else {
			tvdetail.setText(merchantInfor.getContent());
		}
		tvphone.setText(merchantInfor.getMobile());
		tvqq.setText(merchantInfor.getQq());
		tvaddress.setText(merchantInfor.getAddress());
		lng = merchantInfor.getLng();
		lat = merchantInfor.getLat();
	}
	
	/**
	 * 展示或隐藏详情编辑箭头
	 */
	private void showOrHideArrow() {
		// setOnClickListener makes a view clickable, so this call must come after the listeners
		// are set for the non-owner case to disable the fields; tvabum is left out and stays
		// clickable for everyone.
		if (isSelf()) {
			iva1.setVisibility(View.VISIBLE);
			iva2.setVisibility(View.VISIBLE);
			iva3.setVisibility(View.VISIBLE);
			iva4.setVisibility(View.VISIBLE);
			iva5.setVisibility(View.VISIBLE);
			tvzhuying.setClickable(true);
			tvdetail.setClickable(true);
			tvphone.setClickable(true);
			tvqq.setClickable(true);
			tvaddress.setClickable(true);
		} else {
			iva1.setVisibility(View.GONE);
			iva2.setVisibility(View.GONE);
			iva3.setVisibility(View.GONE);
			iva4.setVisibility(View.GONE);
			iva5.setVisibility(View.GONE);
			tvzhuying.setClickable(false);
			tvdetail.setClickable(false);
			tvphone.setClickable(false);
			tvqq.setClickable(false);
			tvaddress.setClickable(false);
		}
	}
}
