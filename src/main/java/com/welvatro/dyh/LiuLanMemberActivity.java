/*
 * Shows a paged list of clients, fetched with request type "18" for the field_id taken from the
 * intent, and supports pull-to-refresh and load-more. The first page is requested in onCreate. A
 * refresh resets page to 0 and a load-more raises it before sending the request. On success the
 * callbacks read page to decide whether to replace or append to mClients, then bind or refresh the
 * adapter. Failures of a load-more step move page back by one.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.adapter.LiuLanMemberAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class LiuLanMemberActivity extends DyhActivity{
	private ProgressBar progressBar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ImageButton titleLeft;
	private TextView titleText;
	private Button titleRight;
	private ArrayList<Client> mClients = new ArrayList<Client>();
	LiuLanMemberAdapter mAdapter;
	private String token;
	private String field_id;
	/**
	 * Zero-based page index, sent as a string; 0 means the list is replaced, any other value means
	 * rows are appended.
	 */
	private int page;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_liulanmember);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// The first request uses page 0, its default value, and the token of the logged-in user.
		getNetWorker().clientList18(token, "18", field_id, "无", page + "");

	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST_18:
			// Once a list request returns, the progress bar gives way to the list layout.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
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
		case CLIENT_LIST_18:
			HemaPageArrayResult<Client> cResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = cResult.getObjects();
			// On page 0, more pages are offered only when the server returned a full page. With a
			// page size of 10, 7 rows turn load-more off and 10 rows leave it on.
			if (page == 0) {
				layout.refreshSuccess();
				mClients.clear();
				mClients.addAll(clients);
				DyhApplication application = DyhApplication
						.getInstance();
				int PAGE_COUNT = application.getSysInitInfo()
						.getSys_pagesize();
				if (clients.size() < PAGE_COUNT) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// On later pages only non-empty results are appended; an empty page turns
				// load-more off, and page stays at its raised value.
				if (clients.size() > 0)
					mClients.addAll(clients);
				else
					layout.setLoadmoreable(false);
			}
			freshData();
			
			
			break;

		default:
			break;
		}
	}

	/**
	 * The adapter is built once around mClients itself, so later changes to that list need only
	 * notifyDataSetChanged.
	 */
	private void freshData() {
		if (mAdapter == null) {
			mAdapter = new LiuLanMemberAdapter(this,
					mClients);
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		listFailed(netTask);
	}

	private void listFailed(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Failures of other request types leave the list state unchanged.
		if (information != DyhHttpInformation.CLIENT_LIST_18)
			return;
		if (page == 0) {
			layout.refreshFailed();
		} else {
			// Moving page back means the next load-more asks for the same page again: a failure on
			// page 2 leaves page at 1, and the retry raises it to 2.
			page--;
			layout.loadmoreFailed();
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType) {
		listFailed(netTask);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		
	}

	@Override
	protected void getExras() {
		// getStringExtra returns null when the extra is missing, and that null is then passed to
		// every request.
		field_id = mIntent.getStringExtra("field_id");
		
	}

	@Override
	protected void setListener() {
		
		layout.setOnStartListener(new StartListener());
		titleText.setText("关注钓友");
        titleLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LiuLanMemberActivity.this.finish();
			}
		});
	}
	private class StartListener implements
	XtomRefreshLoadmoreLayout.OnStartListener {
		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			page = 0;
			getNetWorker().clientList18(token, "18",
					field_id, "无", page + "");
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Increments page before the request, so the success and failure handlers see the page
			// that was asked for.
			page++;
			getNetWorker().clientList18(token, "18",
					field_id, "无", page + "");
		}
	}

}
