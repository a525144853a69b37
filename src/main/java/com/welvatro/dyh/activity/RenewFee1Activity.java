/*
 * Lets the user pick a renewal period for a fishing ground or a shop, shows its fee, and then
 * opens RenewFee2Activity. The keytype extra read in getExras chooses between the fishing texts
 * and the shop texts in findView and setListener, so getExras has to run before both of them.
 * onCreate requests the price list. The success callback stores the returned prices, selects the
 * second one and fills the four option labels. Radio changes then swap mPrice and opentype, and
 * the next button passes both on together with keytype and keyid.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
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

public class RenewFee1Activity extends DyhActivity {

	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private RadioGroup radioGroup;
	private TextView tvfee;
	private Button next;
	/**
	 * Starts as "3", which matches rb1, the option the price-list response checks by default.
	 */
	private String opentype="3";
	private TextView tv1,tv2,tv3,tv4,tv_fishing,fishing_title,fishing_content;
	/**
	 * Stays null until the OPEN_PRICE_LIST response arrives; indices 0 to 3 back the four radio
	 * options.
	 */
	private ArrayList<Price> mPrices;
	private Price mPrice;
	private String keytype,keyid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_renew_fee1);
		super.onCreate(savedInstanceState);

		// The current user's token goes with the price-list request, and the answer comes back in
		// callBackForServerSuccess.
		User user = DyhApplication.getInstance().getUser();
		String token = user.getToken();
		getNetWorker().openPriceList(token,"0");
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case OPEN_PRICE_LIST:
			HemaPageArrayResult  result = (HemaPageArrayResult)baseResult;
			mPrices = result.getObjects();
			// The response must hold at least four prices, because indices 0 to 3 are read here
			// and in the radio listener; with fewer, get throws IndexOutOfBoundsException.
			mPrice = mPrices.get(1);
			// If this changes the selection, the change listener also runs; it now finds mPrices
			// set and assigns opentype "3" and the same price again.
			radioGroup.check(R.id.rb1);
			tvfee.setText(mPrice.getPrice());
			tv1.setText(mPrices.get(0).getName());
			tv1.setText(mPrices.get(0).getName());
			tv2.setText(mPrices.get(1).getName());
			tv3.setText(mPrices.get(2).getName());
			tv4.setText(mPrices.get(3).getName());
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
		tv_fishing = (TextView) findViewById(R.id.tv_fishing);
		fishing_title = (TextView) findViewById(R.id.fishing_title);
		fishing_content = (TextView) findViewById(R.id.fishing_content);
		// keytype must already be set by getExras, or equals throws NullPointerException; "3"
		// selects the fishing texts and any other value selects the shop texts.
		if(keytype.equals("3")){
			tv_fishing.setText("钓主特权");
			fishing_title.setText(R.string.fishing_title);
			fishing_content.setText(R.string.fishing_content);
		}else{
			tv_fishing.setText("店主特权");
			fishing_title.setText(R.string.shopping_title);
			fishing_content.setText(R.string.shopping_content);
		}

	}

	@Override
	protected void getExras() {
		keytype=mIntent.getStringExtra("keytype");
		keyid=mIntent.getStringExtra("keyid");

	}

	@Override
	protected void setListener() {
		if(keytype.equals("3")){
			titleText.setText("钓场续费");
		}else{
			titleText.setText("商店续费");
		}
		titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio buttons rb0 to rb3 map to list indices 0 to 3 and to opentype "1", "3",
				// "6" and "12". A change made before the price-list response has filled mPrices is
				// ignored.
				if(mPrices == null){
					return;
				}
				if(checkedId == R.id.rb0){
					opentype = "1";
					mPrice = mPrices.get(0);
				}else if(checkedId == R.id.rb1){
					opentype = "3";
					mPrice = mPrices.get(1);
				}else if(checkedId == R.id.rb2){
					opentype = "6";
					mPrice = mPrices.get(2);
				}else if(checkedId == R.id.rb3){
					opentype = "12";
					mPrice = mPrices.get(3);
				}
				tvfee.setText(mPrice.getPrice());
			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, RenewFee2Activity.class);
				intent.putExtra("opentype", opentype);
				// If next is pressed before the price list arrives, mPrice is still null and
				// opentype keeps its default "3".
				intent.putExtra("price", mPrice);
				intent.putExtra("keytype",keytype);
				intent.putExtra("keyid", keyid);
				startActivity(intent);
				// Because this activity finishes here, pressing back on the next screen does not
				// return to it.
				finish();
			}
		});
	}
}
