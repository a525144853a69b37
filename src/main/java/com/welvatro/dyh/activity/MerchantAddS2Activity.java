/*
 * Second step of creating a shop. It takes the shop details passed in from the previous screen,
 * asks the server for the list of opening prices, and lets the user pick one of four radio
 * options. When the list arrives, the second entry is preselected and the four labels and the fee
 * are filled in. Each later radio change updates both opentype and mPrice. The next button
 * forwards every received detail plus the chosen price to MerchantPayActivity.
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

public class MerchantAddS2Activity extends DyhActivity {
	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private RadioGroup radioGroup;
	private TextView tvfee;
	private Button next;
	/**
	 * The default "3" pairs with rb1 and with price entry 1, which is what gets preselected when
	 * the list loads.
	 */
	private String opentype = "3";
	private String id;
	private String name, mobile, majorbusiness, address, qq, lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchantadd2);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		String token = user.getToken();
		// The reply is handled in callBackForServerSuccess under OPEN_PRICE_LIST.
		getNetWorker().openPriceList(token, "0");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}
	private ArrayList<Price> mPrices;
	private Price mPrice;
	private TextView tv1, tv2, tv3,tv4;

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
			HemaPageArrayResult arrayResult = (HemaPageArrayResult) baseResult;
			mPrices = (ArrayList<Price>) arrayResult.getObjects();
			// Assumes the server returns at least four entries, since indices 0 to 3 are read
			// below. Checking rb1 can also fire the change listener, which assigns the same entry
			// again.
			mPrice = mPrices.get(1);
			radioGroup.check(R.id.rb1);
			tvfee.setText(mPrice.getPrice());
			// Labels tv1 to tv4 show the names of entries 0 to 3, in the same order as rb0 to rb3.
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
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {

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
		
	}

	@Override
	protected void getExras() {
		// These values are only carried through: the next button puts each one back into the
		// outgoing intent unchanged.
		id = mIntent.getStringExtra("id");
		name = mIntent.getStringExtra("name");
		mobile = mIntent.getStringExtra("mobile");
		majorbusiness = mIntent.getStringExtra("majorbusiness");
		address = mIntent.getStringExtra("address");
		qq = mIntent.getStringExtra("qq");
		lat = mIntent.getStringExtra("lat");
		lng = mIntent.getStringExtra("lng");
	}

	@Override
	protected void setListener() {
		titleText.setText("建商店");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setVisibility(View.GONE);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Ignores selections made before the list loads, because indexing a null
						// list would throw.
						if (mPrices == null) {
							return;
						}
						// Each button maps to a fixed opentype and list index: rb0 gives "1" and
						// entry 0, rb1 gives "3" and entry 1, rb2 gives "6" and entry 2, rb3 gives
						// "12" and entry 3. For example, tapping rb2 shows the price of entry 2
						// and sends opentype "6".
						if (checkedId == R.id.rb0) {
							opentype = "1";
							mPrice = mPrices.get(0);
						} else if (checkedId == R.id.rb1) {
							opentype = "3";
							mPrice = mPrices.get(1);
						} else if (checkedId == R.id.rb2) {
							opentype = "6";
							mPrice = mPrices.get(2);
						} else if (checkedId == R.id.rb3) {
							opentype = "12";
							mPrice = mPrices.get(3);
						}
						tvfee.setText(mPrice.getPrice());
					}
				});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mPrice stays null until the price list arrives, so the button does nothing
				// before then.
				if (mPrice == null) {
					return;
				}
				Intent intent = new Intent(mContext, MerchantPayActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("opentype", opentype);
				// The whole Price object is sent, and its price string is also sent separately as
				// total_fee.
				intent.putExtra("price", mPrice);
				intent.putExtra("total_fee", mPrice.getPrice());
				intent.putExtra("name", name);
				intent.putExtra("mobile", mobile);
				intent.putExtra("majorbusiness", majorbusiness);
				intent.putExtra("address", address);
				intent.putExtra("qq", qq);
				intent.putExtra("lat", lat);
				intent.putExtra("lng", lng);
				startActivity(intent);
			}
		});
	}

}
