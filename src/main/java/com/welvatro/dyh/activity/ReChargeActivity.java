/*
 * Lets the signed-in user top up a balance with a whole-number amount, paid through either Alipay
 * or UnionPay. charge checks the typed amount and asks the server to create an order for the
 * chosen method, and the base activity's callbacks show and hide a progress dialog around each
 * request. For Alipay, the returned signature is paid on a background thread and the outcome comes
 * back through a Handler. For UnionPay, the returned data is turned into an XML message and passed
 * to the UnionPay launcher, which reports back through paySuccess or payFail.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhArrayResult;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.alipay.Result;
import com.welvatro.dyh.model.AlipayTrade;
import com.welvatro.dyh.model.MylzhfInfo;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.ylzf.Star_Upomp_Pay;
import com.welvatro.dyh.ylzf.Upomp_Pay_Info;
import com.welvatro.dyh.ylzf.XmlDefinition;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class ReChargeActivity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private EditText editText;
	private View alipayView,unionpayView;
	private CheckBox alipayBox,unionpayBox;
	private Button button;
	/**
	 * Set by charge before any request is sent, and read again in senddata when the UnionPay reply
	 * arrives, so it must keep the same amount from request to reply.
	 */
	private String total_fee;
	
	private MylzhfInfo infor;
	private Star_Upomp_Pay star;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recharge);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the two payment requests are handled, and any other request type passes through
		// without effect; the callbacks below follow the same pattern.
		switch (information) {
		case ALIPAY:
			showProgressDialog("请稍后");
			break;
		case UNIONPAY:
			showProgressDialog("请稍后");
			break;
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ALIPAY:
			cancelProgressDialog();
			break;
		case UNIONPAY:
			cancelProgressDialog();
			break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ALIPAY:
			// Takes the first object without a size check, so an empty list from the server throws
			// here.
			HemaArrayResult<AlipayTrade> aResult = (HemaArrayResult<AlipayTrade>)baseResult;
			AlipayTrade trade = aResult.getObjects().get(0);
			String orderInfo = trade.getAlipaysign();
			// PayTask.pay blocks until the payment flow ends, so it has to run off the main
			// thread.
			new AlipayThread(orderInfo).start();
			break;
			
		case UNIONPAY:
			DyhArrayResult<MylzhfInfo> uResult = (DyhArrayResult<MylzhfInfo>) baseResult;
			// Any status other than "1" is dropped without showing a message, and the payment
			// never starts.
			if (uResult.getStatus().equals("1")) {
				infor= uResult.getObjects().get(0);
				senddata(infor);
			}
			break;
		}

	}

	private void senddata(MylzhfInfo infor) {
		try {
			// Builds the launch message from the server data plus the amount typed in charge. Any
			// exception is only logged, so the user sees no error.
			String LanchPay = XmlDefinition.ReturnXml(infor, 3, total_fee);
			log_i("这是订单验证报文===" + infor.getSign());
			star = new Star_Upomp_Pay();
			star.start_upomp_pay((DyhActivity) mContext, LanchPay);
		} catch (Exception e) {
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	}
	
	@Override
	public void paySuccess() {
		showTextDialog("支付成功");
		// The view is used only to post a delayed task. The one-second delay leaves the success
		// dialog visible before the screen closes.
		titleText.postDelayed(new Runnable() {			
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
	
	@Override
	public void payFail() {
		showTextDialog("支付失败");
	}

	
	
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ALIPAY:
			showTextDialog(baseResult.getMsg());
			break;
		case UNIONPAY:
			showTextDialog(baseResult.getMsg());
			break;
		}

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case ALIPAY:
			showTextDialog("充值失败");
			break;
		case UNIONPAY:
			showTextDialog("充值失败");
			break;
		}

	}

	@Override
	protected void findView() {
		titleText = (TextView)findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		editText = (EditText)findViewById(R.id.edittext);
		alipayView = findViewById(R.id.alipay);
		// Both payment rows contain a checkbox with the same id, so each lookup is scoped to its
		// own row view.
		alipayBox = (CheckBox)alipayView.findViewById(R.id.checkbox);
		unionpayView = findViewById(R.id.unionpay);
		unionpayBox = (CheckBox)unionpayView.findViewById(R.id.checkbox);
		button = (Button)findViewById(R.id.button);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		titleText.setText("余额充值");
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				charge();
			}
		});
		alipayView.setOnClickListener(new PayTypeListener());
		unionpayView.setOnClickListener(new PayTypeListener());
	}

	private void charge() {
		// For example, "0" gives the greater-than-zero prompt. "12.5", "abc" or "99999999999"
		// (which overflows int) make parseInt throw, which gives the correct-number prompt.
		total_fee = editText.getText().toString();
		if(isNull(total_fee)){
			showTextDialog("请输入充值金额");
			return;
		}
		try {
			int i = Integer.parseInt(total_fee);
			if(i<=0){
				showTextDialog("请输入大于零的数字");
				return;
			}
		} catch (Exception e) {
			showTextDialog("请输入正确的数字");
			return;
		}
		// If the Alipay box is unchecked, including when neither box is checked, the UnionPay path
		// is taken.
		if(alipayBox.isChecked()){
			alipayTrade();
		}else{
			uppayTrade();
		}
	}
	private void uppayTrade() {
		User user = getApplicationContext().getUser();
		String token = user.getToken();
		getNetWorker().unionpay(token,"1",total_fee,"0");
	}
	private void alipayTrade() {
		User user = getApplicationContext().getUser();
		String token = user.getToken();
		getNetWorker().alipay(token,"1",total_fee,"0");
	}
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * AlipayThread. It holds a strong reference to the activity until the message is handled.
	 */
	static class AlipayHandler extends Handler {
		ReChargeActivity activity;

		public AlipayHandler(ReChargeActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {

			Result result = new Result((String) msg.obj);
			int staus = result.getResultStatus();
			switch (staus) {
			// 9000 is the only status treated as success here. Every other status shows the SDK's
			// result text and leaves the activity open.
			case 9000:
				activity.showTextDialog("恭喜\n支付成功");
				postDelayed(new Runnable() {
					@Override
					public void run() {
						activity.finish();
					}
				}, 1500);
				break;

			default:
				activity.showTextDialog(result.getResult());
				break;
			}
		}

	};

	private class AlipayThread extends Thread {
		String orderInfo;
		AlipayHandler alipayHandler;

		public AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
			alipayHandler = new AlipayHandler(ReChargeActivity.this);
		}

		@Override
		public void run() {
			// The raw result string travels as msg.obj, and the handler ignores the 0 message
			// code.
			String result = new PayTask(ReChargeActivity.this).pay(orderInfo);
			alipayHandler.sendMessage(alipayHandler.obtainMessage(0, result));
		}

	}
	/**
	 * A tap on either row checks that row's box and clears the other, so exactly one box is
	 * checked afterwards. Taps directly on a checkbox are not routed through this listener.
	 */
	private class PayTypeListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.alipay) {
				alipayBox.setChecked(true);
				unionpayBox.setChecked(false);
				log_i("支付宝");
				
			}else if (id == R.id.unionpay) {
				alipayBox.setChecked(false);
				unionpayBox.setChecked(true);
				log_i("银联");
				
			}
		}
		
	}
}
