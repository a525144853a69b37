/*
 * Shows a paged, pull-to-refresh list of FishingPlace records fetched by the GET_ALL_LIST request.
 * getAllList sends the request for currentPage with the user's token and the lng/lat values read
 * from shared preferences, and the refresh and load-more listeners set currentPage before calling
 * it. The success callback reads the request's own page parameter to decide between replacing the
 * list (page "0") and appending to it, then freshData pushes the shared sites list into the
 * adapter. On a failed load-more, the page counter is rolled back so the next load-more asks for
 * the same page again.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FishingActiveAdapter1;
import com.welvatro.dyh.model.FirstHomeList;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FishingActiveActivity1 extends DyhActivity {
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private FishingActiveAdapter1 adapter;
	private ProgressBar progressbar;
	/**
	 * Holds every loaded page in order; the adapter receives this same reference, so it is cleared
	 * and refilled rather than replaced.
	 */
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
	/**
	 * Stays empty when no user is logged in; otherwise it is overwritten with the current user's
	 * token on each request.
	 */
	private String token = "";
	/**
	 * Zero-based page index sent as the page parameter; 0 marks a refresh.
	 */
	private Integer currentPage = 0;

	ImageButton button_title_left;
	private String keytype;
	ArrayList<FirstHomeList>list;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_firstactive);
		super.onCreate(savedInstanceState);
		getAllList("3");
	}

	/**
	 * Sends whatever currentPage holds at call time, so callers must adjust currentPage before
	 * calling.
	 */
	public void getAllList(String keytype) {
		this.keytype = keytype;
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
 		String lng = XtomSharedPreferencesUtil.get(FishingActiveActivity1.this, "lng");
		String lat = XtomSharedPreferencesUtil.get(FishingActiveActivity1.this, "lat");
		getNetWorker().getAllList(token, keytype,lng,lat,"",currentPage.toString());
	}

	public void setCurrentPage(Integer currentPage) {
		this.currentPage = currentPage;
	}
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:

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
		case GET_ALL_LIST:
			// Reveals the list and hides the progress bar once a GET_ALL_LIST response has been
			// handled.
			layout.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:
			// The page comes from the task's parameters, not currentPage, so each response is
			// matched to the page it requested even if the counter has moved since.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<FishingPlace> fResult = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> sites = fResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.sites.clear();
				this.sites.addAll(sites);
				int sysPagesize = DyhApplication.getInstance().getSysInitInfo().getSys_pagesize();
				// A first page shorter than the system page size means no more pages: with a page
				// size of 10, 7 results turn load-more off and 10 turn it on.
				if(sites.size()<sysPagesize){
					layout.setLoadmoreable(false);
				}else{
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Later pages turn load-more off only when empty, so a short but non-empty page
				// leaves it on until a further call returns nothing.
				if (sites.size() > 0) {
					this.sites.addAll(sites);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}

			freshData();
			break;
		default:
			break;
		}
	}

	private void freshData() {
		// The adapter is created once, on the first result; later calls hand it the same list and
		// notify it of the change.
		if (adapter == null) {
			adapter = new FishingActiveAdapter1(mContext, this, sites,
					listview);
			listview.setAdapter(adapter);
			adapter.setEmptyString("暂无信息");
		}else {
			adapter.setmFishingPlaces(sites);
			adapter.setEmptyString("暂无信息");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				// Rolls back only if the failed page is still the current one: a failed page 3
				// with currentPage 3 sets it to 2, so the next load-more retries page 3.
				if (page != null && page.equals(currentPage.toString())) {
					currentPage--;
				}
				layout.loadmoreFailed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				// Same rollback as for a server-reported failure, applied when the data could not
				// be fetched.
				if (page != null && page.equals(currentPage.toString())) {
					currentPage--;
				}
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
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
	}

	@Override
	protected void setListener() {

		button_title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// 刷新动作
				currentPage = 0;
				getAllList("3");
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// 获取更多
				currentPage++;
				getAllList("3");
			}
		});

	}

	@Override
	protected void getExras() {
	}
	@Override
	public void onPause() {
		super.onPause();
	}
}
