/*
 * Runs a checkout screen for one priced item. The user picks Alipay or UnionPay, and a tap on the
 * button asks the server for a payment order. The server's reply starts the matching payment SDK.
 * Every Alipay outcome and a UnionPay success end in openField, which posts the item details from
 * the launching intent, with payflag "1" or "0", as the FISHING_FIELD_OPEN request. The network
 * callbacks switch on the request kind to show or cancel a progress dialog and to route replies,
 * so each new request kind needs a case in each switch.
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

public class PayOrderActivity extends DyhActivity {
    /**
     * Holds the UnionPay order from the last UNIONPAY reply with status "1", which is then passed
     * to senddata.
     */
    private MylzhfInfo infor;
    private Star_Upomp_Pay star;
    private String token;
    private TextView titleText;
    private Button titleRight;
    private ImageButton titleLeft;
    private View alipayView, unionpayView;
    private CheckBox alipayBox, unionpayBox;
    private Button button;
    private Price mPrice;
    private TextView tvmonth, tvfee;
    private String id;
    private String mobile;
    private String qq;
    private String chargetype;    //扣费方式
    private String charge;    //扣费金额
    /**
     * Static, so one value is shared by every instance of this activity. It is written just before
     * openField sends it.
     */
    private static String payflag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payorder);
        super.onCreate(savedInstanceState);
        // The token cached here is the one openField sends. toPay reads its own copy at click
        // time.
        User user = DyhApplication.getInstance().getUser();
        token = user.getToken();
        // mPrice and the text views are assigned only in getExras and findView. The check skips
        // the labels when the intent carried no "price" extra.
        if (mPrice != null) {
            tvmonth.setText(mPrice.getName());
            tvfee.setText(mPrice.getPrice());
        }
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        // CLIENT_ACCOUNTPAY gets a progress dialog here and in callAfterDataBack, but has no case
        // in the success or failure handlers.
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
            case FISHING_FIELD_OPEN:
                showProgressDialog("请稍后");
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
            case ALIPAY:
                cancelProgressDialog();
                break;
            case UNIONPAY:
                cancelProgressDialog();
                break;
            case CLIENT_ACCOUNTPAY:
                cancelProgressDialog();
                break;
            case FISHING_FIELD_OPEN:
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
            case ALIPAY:
                HemaArrayResult<AlipayTrade> aResult = (HemaArrayResult<AlipayTrade>) baseResult;
                // Only the first returned trade is used, so an empty object list fails here.
                AlipayTrade trade = aResult.getObjects().get(0);
                String orderInfo = trade.getAlipaysign();
                // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The
                // outcome comes back through AlipayHandler.
                new AlipayThread(orderInfo).start();
                break;
            case UNIONPAY:
                DyhArrayResult<MylzhfInfo> uResult = (DyhArrayResult<MylzhfInfo>) baseResult;
                log_d("uResult.getStatus()" + uResult.getStatus());
                // Only status "1" starts the UnionPay SDK. Any other status ends silently, with
                // only the log line above.
                if (uResult.getStatus().equals("1")) {
                    infor = uResult.getObjects().get(0);
                    senddata(infor);
                }
                break;
            case FISHING_FIELD_OPEN:
                showTextDialog(baseResult.getMsg());
                // Posting on a view defers finish by one second, so the server message stays
                // readable before the screen closes.
                titleText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

                break;
            default:
                break;
        }
    }

    private void senddata(MylzhfInfo infor) {
        try {
            // Any exception while building the XML or starting the SDK is only logged. The user
            // sees no dialog and no open request is sent.
            String LanchPay = XmlDefinition.ReturnXml(infor, 3, mPrice.getPrice());
            log_i("这是订单验证报文===" + infor.getSign());
            star = new Star_Upomp_Pay();
            star.start_upomp_pay((DyhActivity) mContext, LanchPay);
        } catch (Exception e) {
            Log.d(Upomp_Pay_Info.tag, "Exception is " + e);
        }
    }

    @Override
    public void paySuccess() {
        // Setting payflag before openField makes the open request report a paid order.
        payflag = "1";
        openField();
    }

    @Override
    public void payFail() {
        // Unlike the Alipay failure path, this does not call openField, so no open request is
        // sent.
        showTextDialog("支付失败");
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask
                .getHttpInformation();
        switch (information) {
            case ALIPAY:
                // The request name is appended to the server message here and for
                // FISHING_FIELD_OPEN, but not for UNIONPAY.
                showTextDialog(baseResult.getMsg() + "ALIPAY");
                break;
            case UNIONPAY:
                showTextDialog(baseResult.getMsg());
                break;
            case FISHING_FIELD_OPEN:
                showTextDialog(baseResult.getMsg() + "FISHING_FIELD_OPEN");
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
            case ALIPAY:
                showTextDialog("支付失败");
                break;
            case UNIONPAY:
                showTextDialog("支付失败");
                break;
            case FISHING_FIELD_OPEN:
                showTextDialog("申请失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        alipayView = findViewById(R.id.alipay);
        // Both payment rows reuse the id checkbox, so each box is looked up inside its own row
        // view, not in the whole layout.
        alipayBox = (CheckBox) alipayView.findViewById(R.id.checkbox);
        unionpayView = findViewById(R.id.unionpay);
        unionpayBox = (CheckBox) unionpayView.findViewById(R.id.checkbox);
        tvmonth = (TextView) findViewById(R.id.tvmonth);
        tvfee = (TextView) findViewById(R.id.tvfee);
        button = (Button) findViewById(R.id.button);
    }

    @Override
    protected void getExras() {
        mPrice = (Price) mIntent.getSerializableExtra("price");
        id = mIntent.getStringExtra("id");
        mobile = mIntent.getStringExtra("mobile");
        qq = mIntent.getStringExtra("qq");
        chargetype = mIntent.getStringExtra("chargetype");
        charge = mIntent.getStringExtra("charge");
    }

    private void toPay() {
        // If neither box is checked, nothing is sent. If both were checked, Alipay would win,
        // though PayTypeListener keeps them exclusive.
        User user = getApplicationContext().getUser();
        String token = user.getToken();
        if (alipayBox.isChecked()) {
            //支付宝
            getNetWorker().alipay(token, "3", mPrice.getPrice(), "0");
        } else if (unionpayBox.isChecked()) {
            //银联
            getNetWorker().unionpay(token, "3", mPrice.getPrice(), "0");
        }
    }

    @Override
    protected void setListener() {
        titleText.setText("确认订单");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                toPay();
            }
        });

        alipayView.setOnClickListener(new PayTypeListener());
        unionpayView.setOnClickListener(new PayTypeListener());
    }

    /**
     * Makes the two checkboxes behave like a radio group. A tap anywhere on a row selects it and
     * clears the other.
     */
    private class PayTypeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.alipay) {
                alipayBox.setChecked(true);
                unionpayBox.setChecked(false);
                log_i("支付宝");
            } else if (id == R.id.unionpay) {
                alipayBox.setChecked(false);
                unionpayBox.setChecked(true);
                log_i("银联");
            }
        }
    }

    /**
     * This needs mPrice, for its name, and the token from onCreate. payflag must be set first, or
     * it is sent as null.
     */
    public void openField() {
        getNetWorker().fishingFieldOpen(token, id, mobile, qq, chargetype,
                charge, mPrice.getName(), payflag);
    }

    /**
     * The handler is created in the constructor. With no looper given, it binds to the looper of
     * the thread that builds this object, here the thread running callBackForServerSuccess.
     */
    private class AlipayThread extends Thread {
        private String orderInfo;
        private AlipayHandler alipayHandler;

        public AlipayThread(String orderInfo) {
            this.orderInfo = orderInfo;
            alipayHandler = new AlipayHandler(PayOrderActivity.this);
        }

        @Override
        public void run() {
            String result = new PayTask(PayOrderActivity.this).pay(orderInfo);
            // The raw result string travels as msg.obj. The what value 0 is not checked by the
            // handler.
            alipayHandler.sendMessage(alipayHandler.obtainMessage(0, result));
        }

    }

    /**
     * The handler is static but keeps a strong reference to the activity. It is used after pay
     * returns, even if the user has left the screen.
     */
    static class AlipayHandler extends Handler {
        PayOrderActivity activity;

        public AlipayHandler(PayOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            // The raw result string is parsed by Result. Only status 9000, marked as success,
            // counts as paid.
            int staus = result.getResultStatus();
            switch (staus) {
                case 9000://支付成功
                    activity.showTextDialog("恭喜\n购买成功");
                    payflag = "1";
                    // The 1.5 second delay lets the success dialog show before openField's request
                    // starts its own progress dialog.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            activity.openField();
                        }
                    }, 1500);
                    break;

                default:
                    // Any status other than 9000, a cancel included, still sends the open request
                    // at once, now with payflag "0".
                    payflag = "0";
                    activity.openField();
                    //支付失败!
                    activity.showTextDialog(result.getResult());
                    break;
            }
        }
    }

}
