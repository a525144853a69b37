/*
 * Runs the paid shop-creation flow. It reads the shop details and price from the launching intent,
 * lets the user pick Alipay or UnionPay, and asks the server for a payment order. It then hands
 * that order to the matching payment SDK. Each successful Alipay or UnionPay payment ends in
 * merchantAdd, which sends the shop data with the static payflag; an Alipay result other than 9000
 * also calls merchantAdd, with payflag "0". The server's reply to that request closes the screen.
 * The network callbacks switch on DyhHttpInformation to tell the four request types apart.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhArrayResult;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.alipay.Result;
import com.welvatro.dyh.model.AlipayTrade;
import com.welvatro.dyh.model.MylzhfInfo;
import com.welvatro.dyh.model.Price;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.ylzf.Star_Upomp_Pay;
import com.welvatro.dyh.ylzf.Upomp_Pay_Info;
import com.welvatro.dyh.ylzf.XmlDefinition;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class MerchantPayActivity extends DyhActivity {
	/**
	 * Static, so the value is shared by every instance of this activity. It is set by the payment
	 * outcome and read when merchantAdd builds its request.
	 */
	private static String payflag;
	private TextView tvfee,tvmonth;
	private Button button;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private View alipayView; private CheckBox alipayBox;
	private View unionpayView;private CheckBox unionpayBox;
	
	private String total_fee;
	private String opentype;
	private Price mPrice;
	private String id;
	private String name;
	private String mobile;
	private String majorbusiness;
	private String address;
	private String qq;
	private String lat;
	private String lng;
	private Star_Upomp_Pay star;
	private String token;
	/**
	 * Kept from the UnionPay order reply so senddata can build the launch XML from it.
	 */
	private MylzhfInfo infor;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so any view lookup done during that call can
		// find these views.
		setContentView(R.layout.activity_merchantpay);
		super.onCreate(savedInstanceState);
	    User user = DyhApplication.getInstance().getUser();
		// Cached for merchantAdd; toPay reads its own token at click time instead.
		token = user.getToken();
		// mPrice is only filled by getExras, so the labels are set only if that has run by this
		// point.
		if(mPrice!=null){
			tvmonth.setText(mPrice.getName());
			tvfee.setText(mPrice.getPrice());
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		// Each request type that shows a progress dialog here has it cancelled in
		// callAfterDataBack.
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ALIPAY:
			showProgressDialog("请稍后");
			break;
		case UNIONPAY:
			showProgressDialog("请稍后");
			break;
		case CLIENT_ACCOUNTPAY:
			showProgressDialog("请稍后");
			break;
		case MERCHANT_ADD:
			showProgressDialog("请稍后");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ALIPAY:
			cancelProgressDialog();
			break;
		case UNIONPAY:
			cancelProgressDialog();
			break;
		case CLIENT_ACCOUNTPAY:
			cancelProgressDialog();
			break;
		case MERCHANT_ADD:
			cancelProgressDialog();
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ALIPAY:
			HemaArrayResult<AlipayTrade> aResult = (HemaArrayResult<AlipayTrade>) baseResult;
			// Only the first returned trade is used; its sign string is the complete order passed
			// to the Alipay SDK.
			AlipayTrade trade = aResult.getObjects().get(0);
			String orderInfo = trade.getAlipaysign();		
			// PayTask.pay blocks until the user finishes, so it runs off this thread and reports
			// back through AlipayHandler.
			new AlipayThread(orderInfo).start();
			break;
		case UNIONPAY:
			DyhArrayResult<MylzhfInfo> uResult = (DyhArrayResult<MylzhfInfo>) baseResult;
			log_d("uResult.getStatus()"+uResult.getStatus());
			// Status "1" is the only case that starts the UnionPay SDK; any other status stops
			// silently after the log line.
			if(uResult.getStatus().equals("1")){
			infor = uResult.getObjects().get(0);
				senddata(infor);
			}			
			break;
		case MERCHANT_ADD:
			showTextDialog(baseResult.getMsg());
			// Delays finish by 1000 ms so the server's message can be seen first.
			titleText.postDelayed(new Runnable() {
				public void run() {
					finish();//结束自己
				}
			}, 1000);
			break;
		}

	}
	private void senddata(MylzhfInfo infor) {
		try 
		{
			// The amount here comes from mPrice, not from total_fee. A null mPrice throws inside
			// the try and is only logged.
			String LanchPay = XmlDefinition.ReturnXml(infor,3 ,  mPrice.getPrice());
			star = new Star_Upomp_Pay();
			star.start_upomp_pay((DyhActivity)mContext, LanchPay);
			
		} catch (Exception e) 
		{
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	} 
	
	@Override
	public void paySuccess() {
		// UnionPay success path; it mirrors the Alipay 9000 case in AlipayHandler.
		payflag = "1";
		merchantAdd();
	}
	@Override
	public void payFail() {
		// A failed UnionPay payment creates no shop, unlike the Alipay failure path.
		showTextDialog("支付失败");
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ALIPAY:
			showTextDialog(baseResult.getMsg());
			break;
		case UNIONPAY:
			showTextDialog(baseResult.getMsg());
			break;
		case MERCHANT_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ALIPAY:
			showTextDialog("支付失败");
			break;
		case UNIONPAY:
			showTextDialog("支付失败");
			break;
		case MERCHANT_ADD:
			showTextDialog("创建失败");
			break;
		}
	}

	
	@Override
	protected void findView() {
		titleText = (TextView)findViewById(R.id.text_title);
		titleLeft = (ImageButton)findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		
		
		alipayView = findViewById(R.id.alipay);
		// Both rows use the same checkbox id, so each checkbox is looked up inside its own row.
		alipayBox = (CheckBox) alipayView.findViewById(R.id.checkbox);
		unionpayView = findViewById(R.id.unionpay);
		unionpayBox = (CheckBox) unionpayView.findViewById(R.id.checkbox);
		tvmonth = (TextView)findViewById(R.id.tvmonth);
		tvfee = (TextView)findViewById(R.id.tvfee);
		button = (Button)findViewById(R.id.button);
	}

	@Override
	protected void getExras() {
		total_fee = mIntent.getStringExtra("total_fee");
		opentype = mIntent.getStringExtra("opentype");
		mPrice = (Price) mIntent.getSerializableExtra("price");
		id=mIntent.getStringExtra("id");
		name=mIntent.getStringExtra("name");
		mobile = mIntent.getStringExtra("mobile");
		majorbusiness = mIntent.getStringExtra("majorbusiness");
		address = mIntent.getStringExtra("address");
		qq = mIntent.getStringExtra("qq");
		lat = mIntent.getStringExtra("lat");
		lng= mIntent.getStringExtra("lng");
	}
	private void toPay(){
		User user = getApplicationContext().getUser();
		String token = user.getToken();
		// If neither box is checked, no request is sent and the button does nothing.
		if(alipayBox.isChecked()) {//支付宝
			// The server's ALIPAY reply arrives in callBackForServerSuccess, which starts
			// AlipayThread.
			getNetWorker().alipay(token, "4", total_fee, "0");
		}else if(unionpayBox.isChecked()) {//银联在线
			getNetWorker().unionpay(token, "4", total_fee, "0");
		}
	}
	@Override
	protected void setListener() {
		
		titleText.setText("创建商店");
		
		titleLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toPay();
			}
		});
		alipayView.setOnClickListener(new PayTypeListener());
		unionpayView.setOnClickListener(new PayTypeListener());
	}
	/**
	 * Keeps the two checkboxes mutually exclusive: tapping a row checks its own box and unchecks
	 * the other.
	 */
	private class PayTypeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if(viewId == R.id.alipay) {
				alipayBox.setChecked(true);
				unionpayBox.setChecked(false);
				log_i("支付宝");
			}else if(viewId == R.id.unionpay) {
				alipayBox.setChecked(false);
				unionpayBox.setChecked(true);
				log_i("银联");
			}
		}
	}
	/**
	 * 创建商店
	 */
	public void merchantAdd() {
		// The result arrives as MERCHANT_ADD in the callbacks; on success the screen shows the
		// message and finishes.
		getNetWorker().merchantAdd(token, name, address, majorbusiness, lng, lat, mobile, qq,opentype,payflag);
	}
	private class AlipayThread extends Thread{
		AlipayHandler alipayHandler;
		String orderInfo;
		public AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
			// A Handler built without a Looper binds to the constructing thread, so handleMessage
			// runs where callBackForServerSuccess ran, not on this worker thread.
			alipayHandler = new AlipayHandler(MerchantPayActivity.this);
		}
		@Override
		public void run() {
			String result = new PayTask(MerchantPayActivity.this).pay(orderInfo);
			// Sends the raw SDK result string as msg.obj; what 0 means is left to AlipayHandler.
			alipayHandler.sendMessage(alipayHandler.obtainMessage(0, result));
		}
	}
	/**
	 * Static so it holds the activity only through this field, which it needs for dialogs and
	 * merchantAdd.
	 */
	static class AlipayHandler extends Handler{
		MerchantPayActivity activity;
		public AlipayHandler(MerchantPayActivity activity){
			this.activity = activity;
		}
		@Override
		public void handleMessage(Message msg) {
			Result result = new Result((String)msg.obj);
			// The status is parsed out of the raw string by Result. 9000 is the only status
			// treated as paid.
			int staus =	result.getResultStatus();
			switch (staus) {
			case 9000:
				activity.showTextDialog("恭喜\n购买成功");
				payflag = "1";
				// Queues merchantAdd on this handler rather than calling it directly. The uptime
				// argument of 1500 is an absolute time, not a delay.
				this.postAtTime(new Runnable() {
					public void run() {
						activity.merchantAdd();
					}
				}, 1500);
				break;
			default:
				// Any other status still calls merchantAdd, but with payflag "0". The SDK's result
				// text is then shown to the user.
				payflag = "0";
				activity.merchantAdd();
				activity.showTextDialog(result.getResult());
				break;
			}
				
			
		}
	}
}
