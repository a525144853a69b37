/*
 * Shows a paged list of places fetched from the server for the stored city and coordinates, with
 * pull-to-refresh and load-more. onCreate reads the user token and city, then requests page 0, and
 * the layout's listeners reset or advance currentPage and request again through FishingList. Each
 * successful FISHING_FIELD_LIST response either replaces or extends the shared list all and sets
 * whether more can be loaded. refresh() then binds or updates the adapter over that same list.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.adapter.HotFieldAdapter;
import com.welvatro.dyh.model.HotField;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class HotFieldActivity extends DyhActivity {

	XtomListView listview;
	ImageButton left;
	ImageButton right;
	TextView title;
	ProgressBar progressbar;
	XtomRefreshLoadmoreLayout layout;

	/**
	 * Page counter sent as the "page" parameter; 0 means a fresh load, and each load-more adds
	 * one, e.g. 0, then 1, then 2.
	 */
	private Integer currentPage = 0;
	/**
	 * Handed to the adapter once and changed in place afterwards, so the adapter always reads this
	 * same list.
	 */
	ArrayList<HotField> all = new ArrayList<HotField>();
	HotFieldAdapter hfAdapter;

	String token;
	String cityname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_hotfield);
		super.onCreate(savedInstanceState);

		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		cityname = XtomSharedPreferencesUtil.get(this, "cityname");
		// Falls back to a fixed default city when none has been stored.
		if (cityname == null) {
			cityname = "济南";
		}

		FishingList(currentPage.toString());
	}

	private void FishingList(String page) {
		String lat = XtomSharedPreferencesUtil.get(HotFieldActivity.this, "lat");
		String lng = XtomSharedPreferencesUtil.get(HotFieldActivity.this, "lng");
		// The request runs asynchronously; its result arrives later in callBackForServerSuccess,
		// not as a return value.
		getNetWorker().getHotFieldList(token, "6", cityname, lng, lat,
				page);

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
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case FISHING_FIELD_LIST:
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The page comes from the task's own parameters rather than currentPage, so each
			// response is handled as the page it actually requested.
			String page = netTask.getParams().get("page");
			MResult<HotField> result = (MResult<HotField>) baseResult;
			ArrayList<HotField> fishingPlace = result.getObjects();
			// Page "0" replaces the whole list; any other page appends to it.
			if ("0".equals(page)) {
				layout.refreshSuccess();
				all.clear();
				all.addAll(fishingPlace);
				// fewer than a full page means there is nothing more to load
				if (fishingPlace.size() < 20) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page, e.g. page 3 returning no items, turns off load-more and
				// shows an end-of-list toast.
				if (fishingPlace.size() > 0) {
					all.addAll(fishingPlace);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(HotFieldActivity.this, "已经到最后啦");
				}
			}
			refresh();
			break;

		default:
			break;
		}
	}

	private void refresh() {
		// The first call creates the adapter over all; later calls only notify it, since all is
		// still the same list object.
		if (hfAdapter == null) {
			hfAdapter = new HotFieldAdapter(this, all);
			listview.setAdapter(hfAdapter);
		} else {
			hfAdapter.notifyDataSetChanged();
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
		listview = (XtomListView) findViewById(R.id.listview);
		left = (ImageButton) findViewById(R.id.button_title_left);
		right = (ImageButton) findViewById(R.id.button_title_right);
		title = (TextView) findViewById(R.id.text_title);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Going back to 0 makes the response branch clear the list instead of appending.
				currentPage = 0;
				FishingList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage++;
				FishingList(currentPage.toString());
			}
		});

	}

}
