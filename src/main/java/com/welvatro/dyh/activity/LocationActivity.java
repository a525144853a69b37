/*
 * Lets the user pick a nearby place from a list: onCreate reads the saved lat and lng, starts a
 * Baidu reverse geocode, and onGetReverseGeoCodeResult turns each returned POI into a Position
 * appended to sites, which LocationAdapter shows. freshData creates the adapter on its first call,
 * later only notifies it, and each time marks the row at position as current. backActivity hands
 * the chosen name and index back to the caller and closes the screen. The GeoCoder lives from
 * onCreate to onDestroy.
 */
package com.welvatro.dyh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.LocationAdapter;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.Position;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;
import java.util.List;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class LocationActivity extends DyhActivity implements
		OnEditorActionListener,OnGetGeoCoderResultListener {
	private ProgressBar progressBar;
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private XtomListView listView;
	private LocationAdapter mAdapter;

	private XtomRefreshLoadmoreLayout layout;
	private FishingInfor mFishInfor;

	private int page;
	private String token;
	private String id;
	private String keyword;
	private EditText edittext;
	private ArrayList<Position> sites = new ArrayList<>();
	/**
	 * Index of the highlighted row given to the adapter; getExras replaces this 1 with the intent
	 * extra, which falls back to 0.
	 */
	private int position = 1;

	GeoCoder mSearch = null; // 搜索模块
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// progressBar and layout are dereferenced right after super.onCreate, so findView must
		// have bound them by then.
		setContentView(R.layout.activity_locatioin);
		super.onCreate(savedInstanceState);
		progressBar.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		layout.setLoadmoreable(false);
		layout.setRefreshable(false);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		// Both strings are parsed with Float.valueOf, so an absent or non-numeric saved value
		// throws here, and the coordinates keep only float precision before widening to double.
		String lat=XtomSharedPreferencesUtil.get(mContext,"lat");
		String lng=XtomSharedPreferencesUtil.get(mContext,"lng");
		LatLng ptCenter=new LatLng(Float.valueOf(lat), Float.valueOf(lng));
		// 反Geo搜索
		ReverseGeoCodeOption op = new ReverseGeoCodeOption();
		// The lookup is asynchronous; its answer arrives in onGetReverseGeoCodeResult.
		mSearch.reverseGeoCode(op.location(ptCenter));
		// Fills the list right away, so the adapter's empty message shows until POIs arrive.
		freshData();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On a null result or any error code, a toast is shown and sites is left as it was.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG)
					.show();
			return;
		}
		List<PoiInfo> res=result.getPoiList();
		// Entries are appended without clearing sites, so each callback adds its POIs after any
		// already listed; for example, 8 POIs from one reply give 8 rows. The city is only logged.
		for (int i = 0; i < res.size(); i++ ) {
			PoiInfo poiInfo=res.get(i);
			String address=poiInfo.address;
			String city=poiInfo.city;
			String name=poiInfo.name;
			Log.d("poiInfo", city+":"+name+":"+address);
			// The third and fourth Position fields are left as empty strings.
			Position position=new Position(name,address,"","");
			sites.add(position);
		}
		freshData();
	}
	/**
	 * Compares the logged-in user's id with the client id stored in mFishInfor.
	 */
	public boolean isSelf() {//判断是否为自己发布的
		return DyhApplication.getInstance().getUser().getId()
				.equals(mFishInfor.getClient_id());
	}

	/**
	 * Picks the progress message by request type; other requests show no dialog.
	 */
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			showProgressDialog("正在成员列表");
			break;
		case ACTIVITY_BLOG_LIST:
			showProgressDialog("正在获取帖子列表");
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
		case CLIENT_LIST:
			// For the member list, the spinner is hidden and the list layout shown before the
			// dialog is dismissed.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			cancelProgressDialog();
			break;
		case ACTIVITY_BLOG_LIST:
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

		default:
			break;
		}
	}

	/**
	 * Refresh resets page to 0 and load-more increments it; both send the page as a string along
	 * with the fixed arguments "6" and "无".
	 */
	private class StartListener implements OnStartListener {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			getNetWorker()
					.clientList(token, "6", id, "无", page + "");
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			page++;
			getNetWorker()
					.clientList(token, "6", id, "无", page + "");
		}
	}

	private void freshData() {
		if (mAdapter == null) {
			mAdapter = new LocationAdapter(this, sites);
			mAdapter.setEmptyString("亲，没有搜索到位置哦");
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("亲，没有搜索到位置哦");
			mAdapter.notifyDataSetChanged();
		}
		// Runs on both branches so the highlight follows position after every data change.
		mAdapter.setCurrentID(position);
	}


	public void backActivity(String sitename,int position) {
		// setResult delivers only these extras to the activity that started this one; the class
		// named in the Intent does not decide where the result goes.
		Intent data=new Intent(LocationActivity.this,PublicNewBlogActivity.class);
		data.putExtra("sitename", sitename);
		data.putExtra("position", position);
		setResult(Activity.RESULT_OK, data);
		this.finish();
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		edittext=(EditText) findViewById(R.id.edittext);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		position = mIntent.getIntExtra("position", 0);
	}

	@Override
	protected void setListener() {
		titleText.setText("所在位置");
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new StartListener());
		edittext.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO) {
			keyword = v.getText().toString();
			if(isNull(keyword)){
				handled=true;
			}else{
				mInputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
				handled = true;
			}
		}
		return handled;
	}
	@Override
	protected void onDestroy() {
		// 释放检索对象
		super.onDestroy();
		mSearch.destroy();
	}
}
