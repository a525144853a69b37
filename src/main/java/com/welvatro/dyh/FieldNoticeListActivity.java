/*
 * Shows a paged list of announcements for one field, requested through the network worker with the
 * field id taken from the intent. onCreate asks for page 0. The refresh layout either resets to
 * page 0 or advances currentPage to load more, and the success callback replaces or extends the
 * shared announces list that the adapter displays. A failed load-more rolls the page counter back.
 * A successful DATA_REMOVE reloads from page 0.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welvatro.dyh.adapter.FieldNoticeAdapter;
import com.welvatro.dyh.model.AnnounceList;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FieldNoticeListActivity extends DyhActivity {
	ImageView goback;
	String field_id;
	private  XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressbar;
	private XtomListView listview;
	/**
	 * Page number of the latest list request; page 0 means a full refresh.
	 */
	private Integer currentPage = 0;
	private ArrayList<AnnounceList> announces = new ArrayList<>();
	FieldNoticeAdapter friendAdapter;
	private String keyid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fieldnoticelist);
		super.onCreate(savedInstanceState);
		getList(currentPage.toString());
	}
	private void getList(String page) {
		// The first argument is always "1" here and field_id comes from getExras.
		getNetWorker().announceList("1", field_id, page);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation)netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				showProgressDialog("正在获取公告");
				break;
			case DATA_REMOVE:
				showProgressDialog("正在删除");
			default:
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation)netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				cancelProgressDialog();
				progressbar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);

				break;
			case DATA_REMOVE:
				cancelProgressDialog();

				break;
			default:
				break;
		}
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation)netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				// The page is read from the task's own params rather than currentPage, so each
				// response is matched to the request that produced it.
				String page = netTask.getParams().get("page");
				MResult<AnnounceList> result = (MResult<AnnounceList>) baseResult;
				ArrayList<AnnounceList> clients = result.getObjects();
				Log.d("clients", clients.toString());
				if ("0".equals(page)) {
					layout.refreshSuccess();
					announces.clear();
					announces.addAll(clients);

					int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();
					// A short first page means nothing more can follow. With a page size of 10, 7
					// results disable load-more while 10 results enable it.
					if (clients.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					// An empty load-more page marks the end of the list: further loading is
					// disabled and a toast is shown.
					if (clients.size() > 0) {
						announces.addAll(clients);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}

				freshData();
				break;
			case DATA_REMOVE:
				// After a removal succeeds, the list restarts from page 0 so it reflects the
				// server state.
				currentPage = 0;
				getList(currentPage.toString());
				break;
			default:
				break;
		}
	}
	/**
	 * The adapter is built once around the announces list itself, so later updates only need a
	 * change notification.
	 */
	private void freshData() {
		if (friendAdapter == null) {
			friendAdapter =  new FieldNoticeAdapter(this, announces);
			listview.setAdapter(friendAdapter);
		} else {
			friendAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		listFailed(netTask);

	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		listFailed(netTask);

	}

	private void listFailed(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation)netTask.getHttpInformation();
		// Only list requests touch the refresh layout; failed removals are ignored here.
		if (information != DyhHttpInformation.ANNOUNCE_LIST) {
			return;
		}
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// The counter is rolled back only if the failed page is still the latest one
			// requested. For example, if currentPage is 3 and page "3" fails, it becomes 2 and the
			// next load-more asks for 3 again.
			if (currentPage.toString().equals(page)) {
				currentPage--;
			}
		}
	}

	@Override
	protected void findView() {
		goback = (ImageView)findViewById(R.id.goback);
		layout = (XtomRefreshLoadmoreLayout)findViewById(R.id.refreshLoadmoreLayout);
		progressbar = (ProgressBar)findViewById(R.id.progressbar);
		listview = (XtomListView)findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		field_id = mIntent.getStringExtra("field_id");
	}

	@Override
	protected void setListener() {
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(
					XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				getList(currentPage.toString());

			}

			@Override
			public void onStartLoadmore(
					XtomRefreshLoadmoreLayout v) {
				// The counter is advanced before the request, so a failure for this page rolls it
				// back in listFailed.
				currentPage++;
				getList(currentPage.toString());
			}
		});
	}
}
