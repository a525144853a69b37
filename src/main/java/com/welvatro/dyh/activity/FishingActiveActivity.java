/*
 * Shows a list of recommended items for the user's city. onCreate reads the saved city name and
 * starts one recommend-list request with the user's token and the saved coordinates. The result
 * callbacks are keyed on the request type. They swap the progress bar for the list, install an
 * adapter holding the returned items, or mark a refresh or load-more as failed depending on the
 * request's page parameter.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingActiveAdapter;
import com.welvatro.dyh.model.FirstHomeList;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.RecommendList;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FishingActiveActivity extends DyhActivity {
	ArrayList<FirstHomeList> list;
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
	private FishingActiveAdapter adapter;
	private String keytype;

	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
    private ProgressBar progressbar;
	ImageButton button_title_left;
	
	String cityname;
	private String token = "";
    private Integer currentPage = 0;
	/**
	 * Left empty, so this screen reads no intent extras.
	 */
	@Override
	protected void getExras() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_firstactive);
		super.onCreate(savedInstanceState);
		// When no city name is stored the lookup yields null and a fixed default city is used
		// instead.
		cityname = XtomSharedPreferencesUtil.get(this, "cityname");
		if(null == cityname){
			cityname = "济南";
		}
		// The list is not filled here; it is filled later by callBackForServerSuccess when the
		// response arrives.
		getRecommendList("3");
	}
	
	public void getRecommendList(String keytype){
		this.keytype = keytype;
		// Without a logged-in user the token stays as it was: the empty string on a first call, or
		// the token from an earlier call.
		User user = DyhApplication.getInstance().getUser();
		if (null != user)
			token = user.getToken();
		// The coordinates are passed on exactly as they were stored in preferences.
		String lng = XtomSharedPreferencesUtil.get(FishingActiveActivity.this,"lng");
		String lat = XtomSharedPreferencesUtil.get(FishingActiveActivity.this,"lat");
		getNetWorker().getRecommendList(token, cityname, lng,lat);
	}
	
	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_RECOMMEND_LIST:
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		
		case GET_RECOMMEND_LIST:
			// Once the recommend request has returned, the list layout is revealed and the loading
			// spinner is hidden.
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_RECOMMEND_LIST:
			String page = netTask.getParams().get("page");
			@SuppressWarnings("unchecked")
			MResult<RecommendList> fResult = (MResult<RecommendList>) baseResult;
			// This local list shadows the sites field, so the field is left untouched.
			final ArrayList<RecommendList> sites = fResult.getObjects();
			Log.d("tag...", fResult.toString());
			Log.d("tag...", sites.toString());
			// A new adapter is built on every success and replaces the previous one, so the list
			// shows only the latest response rather than appending to earlier results.
			adapter = new FishingActiveAdapter(FishingActiveActivity.this,
					sites, listview);
			listview.setAdapter(adapter);
			adapter.setEmptyString("暂无信息");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		
		case GET_RECOMMEND_LIST:
			String page = netTask.getParams().get("page");
			// Only page "0" counts as a refresh; any other value, including a missing page (null),
			// is reported as a failed load-more. For example, page "2" calls loadmoreFailed.
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		
		case GET_RECOMMEND_LIST:
			// Failures in getting the data are handled the same way as server failures, and
			// failedType is not consulted.
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void findView() {
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (XtomListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		button_title_left = (ImageButton)findViewById(R.id.button_title_left);
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title bar's left button closes this screen.
				finish();
			}
		});
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
