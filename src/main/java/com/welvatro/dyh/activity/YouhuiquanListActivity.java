/*
 * Shows the signed-in user's discount coupon list on one screen. onCreate reads the token and id
 * from the application's current user, requests the discount list, and stores today's date as an
 * integer. When the server answers successfully, the returned coupons, that date number and the
 * constant 5 go into a new YhqListAdapter on the list view. Once the request is done, the progress
 * bar is hidden and the list layout shown.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.YhqListAdapter;
import com.welvatro.dyh.model.DiscountList;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class YouhuiquanListActivity extends DyhActivity {

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case GET_DISCOUNT_LIST:
			// Swaps the loading spinner for the list layout once the discount request has come
			// back.
			cancelProgressDialog();
			yhqgressbar.setVisibility(View.GONE);
			yhqlayout.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case GET_DISCOUNT_LIST:
			String s = netTask.getParams().get("page");
			// The cast assumes the discount-list request is parsed as a paged array result. Each
			// success replaces the adapter, so the list shows only the latest response.
			HemaPageArrayResult<DiscountList> cResult1 = (HemaPageArrayResult<DiscountList>) baseResult;
			list = cResult1.getObjects();
			// The adapter gets the date number so it can compare against today. The meaning of 5
			// is not visible here.
			YhqListAdapter yhqListAdapter = new YhqListAdapter(this, list, longstr1,5);
			yhqlist.setAdapter(yhqListAdapter);

			break;

		default:
			break;
		}
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			default:
		}
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.text_title)).setText("优惠券");
		((ImageButton) findViewById(R.id.button_title_right))
				.setVisibility(View.GONE);
		yhqguize = (TextView) findViewById(R.id.yhqguize);
		button_title_left = (ImageButton)findViewById(R.id.button_title_left);
		yhqlist = (XtomListView) findViewById(R.id.yhqlistview);
		yhqlayout = (XtomRefreshLoadmoreLayout) findViewById(R.id.yhqrefreshLoadmoreLayout);
		// Pull-to-refresh and load-more are both turned off, so the list holds only what the first
		// request returns.
		yhqlayout.setLoadmoreable(false);
		yhqlayout.setRefreshable(false);
		yhqgressbar = (ProgressBar) findViewById(R.id.yhqgressbar);

	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_youhuiquan_list);
		super.onCreate(savedInstanceState);
		User user1 = DyhApplication.getInstance().getUser();
		// Without a logged-in user, token and client_id stay empty strings and the request is
		// still sent.
		if (user1 != null) {
			token = user1.getToken();
			client_id = user1.getId();
		}
		getNetWorker().discountList(token, client_id);

		// 获取当前系统的日期
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间
		String str = formatter.format(curDate);
		// Removing dashes, spaces and colons turns the yyyy-MM-dd text into an eight-digit
		// yyyyMMdd number. Such numbers sort in the same order as the dates they encode.
		longstr1 = Integer.valueOf(str.replaceAll("[-\\s:]",""));
	}

	@Override
	protected void setListener() {
		yhqguize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,YouhuiquanGuizeActivity.class);
				startActivity(intent);
			}
		});
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private Integer currentPage = 0;
	private ImageButton button_title_left;
	private String token = "";
	String client_id = "";
	ProgressBar yhqgressbar;
	XtomRefreshLoadmoreLayout yhqlayout;
	XtomListView yhqlist;
	ArrayList<DiscountList> lists = new ArrayList<>();
	ArrayList<DiscountList> list;
	private TextView yhqguize;
	/**
	 * Today as a yyyyMMdd integer, set in onCreate after the request is issued.
	 */
	int longstr1;
}
