/*
 * Collects the first step of creating a shop. Name, phone and QQ are typed in. A main business
 * comes from MajorBusinessListActivity and an address with coordinates from
 * MerchantAddMapAcitivity. onActivityResult stores the picked values in fields, telling the two
 * pickers apart by request code. Next requires name, phone, business and address, then passes
 * everything to MerchantAddS2Activity while this screen stays open.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import xtom.frame.util.XtomSharedPreferencesUtil;

/**
 * 创建店铺第一步：名称、电话、QQ、主营（选择）、位置（地图选点），下一步选开通时长
 */
public class MerchantAddActivity extends DyhActivity {
	private TextView titleText, tvmajor, tvaddress;
	private ImageButton titleLeft;
	private Button next;
	private EditText name, mobile, qq;
	/**
	 * Set only by picker results and null until the matching picker returns OK.
	 */
	private String majorbusiness, address, lng, lat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_merchantadd);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		next = (Button) findViewById(R.id.next);
		name = (EditText) findViewById(R.id.name);
		mobile = (EditText) findViewById(R.id.mobile);
		qq = (EditText) findViewById(R.id.qq);
		tvmajor = (TextView) findViewById(R.id.tvmajor);
		tvaddress = (TextView) findViewById(R.id.tvaddress);
	}

	@Override
	protected void setListener() {
		titleText.setText("创建店铺");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvmajor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, MajorBusinessListActivity.class), 1);
			}
		});
		tvaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, MerchantAddMapAcitivity.class);
				it.putExtra("comefrom", "0");
				// The map is seeded with the lng and lat last saved in shared preferences,
				// together with comefrom "0".
				it.putExtra("lng", XtomSharedPreferencesUtil.get(mContext, "lng"));
				it.putExtra("lat", XtomSharedPreferencesUtil.get(mContext, "lat"));
				startActivityForResult(it, 2);
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String n = name.getText().toString().trim(), m = mobile.getText().toString().trim();
				// lng and lat are not checked on their own; they come from the same map result
				// that sets address.
				if (isNull(n) || isNull(m) || isNull(majorbusiness) || isNull(address)) {
					showTextDialog("请填写店铺名称、电话、主营和位置");
					return;
				}
				Intent it = new Intent(mContext, MerchantAddS2Activity.class);
				it.putExtra("name", n);
				it.putExtra("mobile", m);
				it.putExtra("majorbusiness", majorbusiness);
				it.putExtra("address", address);
				it.putExtra("qq", qq.getText().toString().trim());
				it.putExtra("lat", lat);
				it.putExtra("lng", lng);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK)
			return;
		// Any OK result whose request code is not 1 is read as a map result.
		if (requestCode == 1) {
			majorbusiness = data.getStringExtra("majorbusiness");
			tvmajor.setText(majorbusiness);
		} else {
			// Coordinates and address are replaced together, so a second map pick overwrites all
			// three at once.
			lng = data.getStringExtra("lng");
			lat = data.getStringExtra("lat");
			address = data.getStringExtra("address");
			tvaddress.setText(address);
		}
	}
}
