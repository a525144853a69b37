/*
 * Lets the user pick one of up to four price options fetched from the server, then moves on to
 * payment. On creation it requests the price list with the signed-in user's token. The success
 * callback fills up to four label and radio-button pairs and preselects one option. Checking a
 * radio button changes the selected price and the fee shown. The next button sends the selected
 * price, the id and several extras from the launching intent to PayOrderActivity.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Price;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

public class FishFieldOpenS1Activity extends DyhActivity {
    private ImageButton titleLeft;
    private Button titleRight;
    private TextView titleText;
    private Button next;
    private TextView tvfee;
    private String id;
    /**
     * Holds the price list from the latest successful OPEN_PRICE_LIST response; the radio listener
     * indexes into it by position.
     */
    private ArrayList<Price> mPrices;
    /**
     * The currently selected option; its price is what tvfee shows and what the next button
     * forwards.
     */
    private Price mPrice;
    private RadioGroup radioGroup;
    private RadioButton rb0, rb1, rb2, rb3;
    /**
     * Each label tvN is paired with radio button rb(N-1), and both describe price list entry N-1.
     */
    private TextView tv1, tv2, tv3, tv4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before the superclass call, so any view lookups the superclass
        // makes find this layout.
        setContentView(R.layout.activity_fieldopen1);
        super.onCreate(savedInstanceState);
        User user = DyhApplication.getInstance().getUser();
        String token = user.getToken();
        // The request's result arrives asynchronously in callBackForServerSuccess, so the labels
        // and the selection stay unset until then.
        getNetWorker().openPriceList(token, "0");
    }

    @Override
    protected void callBeforeDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callAfterDataBack(HemaNetTask netTask) {

    }

    @Override
    protected void callBackForServerSuccess(HemaNetTask netTask,
                                            HemaBaseResult baseResult) {
        DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
        // Only OPEN_PRICE_LIST is handled; any other request type falls through to the empty
        // default.
        switch (information) {
            case OPEN_PRICE_LIST:
                HemaPageArrayResult result1 = (HemaPageArrayResult) baseResult;
                mPrices = result1.getObjects();
                // A list with one entry preselects entry 0, and a list with two or more preselects
                // entry 1. An empty list matches no branch, so mPrice and the views keep their
                // previous state.
                if (mPrices.size() == 1) {
                    mPrice = mPrices.get(0);
                    tvfee.setText(mPrice.getPrice());
                    tv1.setText(mPrices.get(0).getName());
                    tv2.setVisibility(View.GONE);
                    tv3.setVisibility(View.GONE);
                    tv4.setVisibility(View.GONE);
                    rb0.setVisibility(View.VISIBLE);
                    rb0.setChecked(true);
                    rb1.setVisibility(View.GONE);
                    rb2.setVisibility(View.GONE);
                    rb3.setVisibility(View.GONE);
                } else if (mPrices.size() == 2) {
                    mPrice = mPrices.get(1);
                    tvfee.setText(mPrice.getPrice());
                    tv1.setText(mPrices.get(0).getName());
                    tv2.setText(mPrices.get(1).getName());
                    tv3.setVisibility(View.GONE);
                    tv4.setVisibility(View.GONE);
                    rb0.setVisibility(View.VISIBLE);
                    rb1.setVisibility(View.VISIBLE);
                    rb1.setChecked(true);
                    rb2.setVisibility(View.GONE);
                    rb3.setVisibility(View.GONE);
                } else if (mPrices.size() == 3) {
                    mPrice = mPrices.get(1);
                    tvfee.setText(mPrice.getPrice());
                    tv1.setText(mPrices.get(0).getName());
                    tv2.setText(mPrices.get(1).getName());
                    tv3.setText(mPrices.get(2).getName());
                    tv4.setVisibility(View.GONE);
                    rb0.setVisibility(View.VISIBLE);
                    rb1.setVisibility(View.VISIBLE);
                    rb1.setChecked(true);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.GONE);
                } else if (mPrices.size() >= 4) {
                    mPrice = mPrices.get(1);
                    tvfee.setText(mPrice.getPrice());
                    tv1.setText(mPrices.get(0).getName());
                    tv2.setText(mPrices.get(1).getName());
                    tv3.setText(mPrices.get(2).getName());
                    tv4.setText(mPrices.get(3).getName());
                    rb0.setVisibility(View.VISIBLE);
                    rb1.setVisibility(View.VISIBLE);
                    rb1.setChecked(true);
                    rb2.setVisibility(View.VISIBLE);
                    rb3.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void callBackForServerFailed(HemaNetTask netTask,
                                           HemaBaseResult baseResult) {

    }

    @Override
    protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

    }

    @Override
    protected void findView() {
        titleText = (TextView) findViewById(R.id.text_title);
        titleLeft = (ImageButton) findViewById(R.id.button_title_left);
        titleRight = (Button) findViewById(R.id.button_title_right);
        radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
        tvfee = (TextView) findViewById(R.id.tvfee);
        next = (Button) findViewById(R.id.next);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        rb0 = (RadioButton) findViewById(R.id.rb0);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
    }

    @Override
    protected void getExras() {
        // Read once here and forwarded unchanged as the "id" extra when moving on to payment.
        id = mIntent.getStringExtra("id");
    }

    @Override
    protected void setListener() {
        titleText.setText("申请场主");
        titleLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleRight.setVisibility(View.GONE);
        // Maps the checked radio button's id to a list position, rb0 to index 0 up to rb3 to index
        // 3. An unmatched id leaves mPrice unchanged and only refreshes the fee text.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The checks compare resource ids in order, so a new radio button needs its own
                // branch here, as well as matching handling in callBackForServerSuccess.
                if (i == R.id.rb0) {
                    mPrice = mPrices.get(0);
                } else if (i == R.id.rb1) {
                    mPrice = mPrices.get(1);
                } else if (i == R.id.rb2) {
                    mPrice = mPrices.get(2);
                } else if (i == R.id.rb3) {
                    mPrice = mPrices.get(3);
                }
                tvfee.setText(mPrice.getPrice());
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Builds the payment request from two sources: the id and
                                        // selected Price held by this screen, and the mobile, qq,
                                        // chargetype and charge values copied unchanged from the
                                        // intent that opened this screen.
                                        Intent intent = new Intent(mContext, PayOrderActivity.class);
                                        String mobile = mIntent.getStringExtra("mobile");
                                        String qq = mIntent.getStringExtra("qq");
                                        String chargetype = mIntent.getStringExtra("chargetype");
                                        String charge = mIntent.getStringExtra("charge");
                                        intent.putExtra("id", id);
                                        // mPrice is read when the button is clicked, so it carries
                                        // whichever option is checked at that moment.
                                        intent.putExtra("price", mPrice);
                                        intent.putExtra("mobile", mobile);
                                        intent.putExtra("qq", qq);
                                        intent.putExtra("chargetype", chargetype);
                                        intent.putExtra("charge", charge);
                                        // Logs every forwarded value before the payment screen is
                                        // started.
                                        log_d("id" + id);
                                        log_d("price" + mPrice);
                                        log_d("mobile" + mobile);
                                        log_d("qq" + qq);
                                        log_d("chargetype" + chargetype);
                                        log_d("charge" + charge);
                                        startActivity(intent);
                                    }
                                }
        );
    }
}
