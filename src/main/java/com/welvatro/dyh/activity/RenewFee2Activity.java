/*
 * Lets the user renew a subscription by paying through Alipay or UnionPay and then reporting the
 * payment to the server. The price, key type and key id arrive as intent extras. The pay button
 * sends an alipay or unionpay request for the chosen method, and the server's reply starts either
 * the Alipay SDK on a worker thread or the UnionPay plugin. A successful payment sets the static
 * payflag and calls renewFee; when that request succeeds, the screen shows the server message and
 * closes. Each of the three request types shows a progress dialog while it runs and a message
 * dialog if it fails.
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

// 续费页面
public class RenewFee2Activity extends DyhActivity {
	private ImageButton titleLeft;
	private Button titleRight;
	private Button button;
	private TextView titleText;
	private View alipayView;
	private View unionpayView;

	private CheckBox alipayBox;
	private CheckBox unionpayBox;

	private Price mPrice;
	private String opentype;
	private String keytype;
	private String keyid;

	private User user;
	// 支付状态标记，续费时提交
	private static String payflag;
	private String originalsign;
	// 银联支付
	private MylzhfInfo infor;
	private Star_Upomp_Pay star;
	// 续费费用
	private TextView tvfee;
	// 续费月数单元
	private TextView tvmonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate. mPrice is non-null below only if getExras has
		// already run, and the fee views are filled only in that case.
		setContentView(R.layout.activity_renewfee_2);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();

		if (mPrice != null) {
			tvmonth.setText(mPrice.getName());
			tvfee.setText(mPrice.getPrice());
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ALIPAY:
			showProgressDialog("请稍后");
			break;
		case UNIONPAY:
			showProgressDialog("请稍后");
			break;
		case RENEW_FEE:
			showProgressDialog("请稍后");
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ALIPAY:
			cancelProgressDialog();
			break;
		case UNIONPAY:
			cancelProgressDialog();
			break;
		case RENEW_FEE:
			cancelProgressDialog();
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		String orderInfo;
		AlipayTrade trade;
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ALIPAY:
			HemaArrayResult<AlipayTrade> aResult = (HemaArrayResult<AlipayTrade>) baseResult;
			// Only the first trade in the result is used; its signed order string is handed to the
			// Alipay SDK.
			trade = aResult.getObjects().get(0);
			orderInfo = trade.getAlipaysign();
			new AlipayThread(orderInfo).start();
			break;
		case UNIONPAY:
			DyhArrayResult<MylzhfInfo> uResult = (DyhArrayResult<MylzhfInfo>) baseResult;
			// Only status "1" goes on to the UnionPay plugin; any other status ends here with no
			// message to the user.
			if (uResult.getStatus().equals("1")) {
				infor = uResult.getObjects().get(0);
				senddata(infor);
			}
			break;
		case RENEW_FEE:
			showTextDialog(baseResult.getMsg());
			// Posting through a view runs finish on the UI thread one second later, so the server
			// message is visible briefly before the screen closes.
			titleText.postDelayed(new Runnable() {
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			break;
		}
	}

	// 发送数据到银联界面
	private void senddata(MylzhfInfo infor) {
		// 订单验证报文
		try {
			// Joins merchant id, order id and order time as key=value pairs separated by '&'.
			originalsign = "merchantId=" + infor.getMerchantId()
					+ "&merchantOrderId=" + infor.getMerchantOrderId()
					+ "&merchantOrderTime=" + infor.getMerchantOrderTime();
			log_i("=======这是订单验证的3位原串===" + originalsign);
			String LanchPay = XmlDefinition.ReturnXml(infor, 3,
					mPrice.getPrice());
			log_i("这是订单验证报文===" + infor.getSign());
			star = new Star_Upomp_Pay();
			star.start_upomp_pay((DyhActivity) mContext, LanchPay);
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the UnionPay screen simply does not open
			// and nothing is shown to the user.
			Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
		}
	}

	@Override
	public void paySuccess() {
		payflag = "1";
		// UnionPay success goes straight to the renewal request, with no confirmation dialog like
		// the Alipay path shows.
		renewFee();
	}

	@Override
	public void payFail() {
		showTextDialog("支付失败");
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ALIPAY:
			showTextDialog(baseResult.getMsg());
			break;
		case UNIONPAY:
			showTextDialog(baseResult.getMsg());
			break;
		case RENEW_FEE:
			showTextDialog(baseResult.getMsg());
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		switch ((DyhHttpInformation) netTask.getHttpInformation()) {
		case ALIPAY:
			showTextDialog("支付失败");
			break;
		case UNIONPAY:
			showTextDialog("支付失败");
			break;
		case RENEW_FEE:
			showTextDialog("续费失败");
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		alipayView = findViewById(R.id.alipay);
		// Both pay rows contain a view with the same checkbox id, so each box is looked up inside
		// its own row.
		alipayBox = (CheckBox) alipayView.findViewById(R.id.checkbox);
		unionpayView = findViewById(R.id.unionpay);
		unionpayBox = (CheckBox) unionpayView.findViewById(R.id.checkbox);
		tvmonth = (TextView) findViewById(R.id.tvmonth);
		tvfee = (TextView) findViewById(R.id.tvfee);
		button = (Button) findViewById(R.id.button);
	}

	@Override
	protected void getExras() {
		opentype = mIntent.getStringExtra("opentype");
		mPrice = (Price) mIntent.getSerializableExtra("price");
		keytype = mIntent.getStringExtra("keytype");
		keyid = mIntent.getStringExtra("keyid");
	}

	private void toPay() {
		User mUser = getApplicationContext().getUser();
		String token = mUser.getToken();
		// Alipay wins if both boxes are checked. If neither is checked, no request is sent and the
		// button seems to do nothing.
		if (alipayBox.isChecked()) {
			getNetWorker().alipay(token, keytype, mPrice.getPrice(), "0");
		} else if (unionpayBox.isChecked()) {
			getNetWorker().unionpay(token, keytype, mPrice.getPrice(), "0");
		}
	}

	@Override
	protected void setListener() {
		// Only keytype "3" gets the first title; any other value, including null, gets the store
		// title.
		if ("3".equals(keytype)) {
			titleText.setText("钓场续费");
		} else {
			titleText.setText("商店续费");
		}
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payflag = "1";
				toPay();
			}
		});
		alipayView.setOnClickListener(new PayTypeListener());
		unionpayView.setOnClickListener(new PayTypeListener());
	}

	/**
	 * Clicking a row checks that row's box and clears the other one.
	 */
	private class PayTypeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int vid = v.getId();
			if (vid == R.id.alipay) {
				alipayBox.setChecked(true);
				unionpayBox.setChecked(false);
				log_i("支付宝");
			} else if (vid == R.id.unionpay) {
				alipayBox.setChecked(false);
				unionpayBox.setChecked(true);
				log_i("银联");
			}
		}
	}

	private class AlipayThread extends Thread {
		String orderInfo;
		AlipayHandler alipayHandler;

		public AlipayThread(String orderInfo) {
			this.orderInfo = orderInfo;
			// The handler is created in the constructor, which runs on the thread that builds this
			// object, so results come back to that thread rather than to the worker.
			alipayHandler = new AlipayHandler(RenewFee2Activity.this);
		}

		@Override
		public void run() {
			// PayTask.pay blocks until the Alipay flow ends, which is why it runs on this thread
			// instead of the UI thread.
			String result = new PayTask(RenewFee2Activity.this).pay(orderInfo);
			alipayHandler.sendMessage(alipayHandler.obtainMessage(0, result));
		}
	}

	/**
	 * Static with an explicit activity reference, so the handler holds no implicit reference to an
	 * outer instance.
	 */
	static class AlipayHandler extends Handler {
		RenewFee2Activity activity;

		public AlipayHandler(RenewFee2Activity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			// Only status 9000 counts as paid. Any other status clears payflag and shows the SDK's
			// result text, and the renewal is not requested.
			switch (result.getResultStatus()) {
			case 9000:// 订单支付成功
				activity.showTextDialog("恭喜\n支付成功");
				payflag = "1";
				postAtTime(new Runnable() {
					@Override
					public void run() {
						activity.renewFee();
					}
				}, 1500);
				break;
			default:
				payflag = "0";
				activity.showTextDialog(result.getResult());
				break;
			}
		}
	}

	// 续费
	final void renewFee() {
		// Sends the payflag set by the last payment outcome, along with the extras read in
		// getExras.
		getNetWorker().renewFee(user.getToken(), keytype, keyid, opentype,
				payflag);
	}

}
