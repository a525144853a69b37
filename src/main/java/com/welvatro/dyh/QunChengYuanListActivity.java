/*
 * Shows a paged list of a group's members fetched from the server, with pull-to-refresh and
 * load-more. onCreate reads the current user and requests page 0 for the groupid taken from the
 * intent in getExras. The reply reaches callBackForServerSuccess, which replaces or extends the
 * shared clients list, and freshData then binds or refreshes the adapter. currentPage is shared by
 * the refresh and load-more listeners, onRestart and the failure callback, which rolls it back
 * when a load-more fails. The back key and left title button finish with RESULT_OK, and the right
 * button opens the member search screen.
 */
package com.welvatro.dyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.welvatro.dyh.adapter.QunChengYuanListAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class QunChengYuanListActivity extends DyhActivity {

	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private ProgressBar progressBar;
	/**
	 * Number of the last page requested; it starts at 0.
	 */
	private Integer currentPage = 0;
	private User user;
	/**
	 * One list owned by this screen and handed to the adapter, so it is cleared and filled in
	 * place rather than replaced.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();
	QunChengYuanListAdapter adapter;
	ImageButton button_title_left;
	ImageButton button_title_right;
	String groupid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_qunchengyuanlist);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		clientList(currentPage.toString());
	}

	/**
	 * The page goes into the task's "page" param, which both callbacks read back to tell a refresh
	 * from a load-more.
	 */
	public void clientList(String currentPage) {
		getNetWorker().clientList(user.getToken(), "16", groupid, "无",
				currentPage);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen, such as the search screen, requests the first page
		// again.
		currentPage = 0;
		clientList(currentPage.toString());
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
		case CLIENT_LIST: 
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = aResult.getObjects();
			// page "0" replaces the list, later pages append to it
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.clients.clear();
				this.clients.addAll(clients);
				// A first page shorter than the system page size means there is nothing more to
				// load. For example, with a page size of 10, 7 results turn load-more off and 10
				// leave it on.
				int sysPagesize = DyhApplication.getInstance().getSysInitInfo()
						.getSys_pagesize();
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page marks the end of the list, so load-more is turned off and a
				// toast is shown.
				if (clients.size() > 0) {
					this.clients.addAll(clients);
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
		// The adapter is created on the first response and receives the same clients list, so
		// later responses only need to notify it.
		if (adapter == null) {
			adapter = new QunChengYuanListAdapter(this, clients,user.getToken(),groupid);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				layout.loadmoreFailed();
				// Load-more raises currentPage before sending the request, so a failure undoes
				// that step. For example, a failed request for page 2 sets it back to 1, and the
				// next load-more asks for page 2 again.
				currentPage--;
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void findView() {
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		button_title_right = (ImageButton) findViewById(R.id.button_title_right);
	}

	@Override
	protected void getExras() {
		groupid = mIntent.getStringExtra("groupid");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return false;
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		button_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(QunChengYuanListActivity.this,
						SearchQunZuChengYuanActivity.class);
				i.putExtra("groupid", groupid);
				startActivity(i);
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// A refresh always restarts from page 0, and the success handler then clears the
				// list.
				currentPage = 0;
				clientList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// The page number is raised before the request is sent, and
				// callBackForGetDataFailed relies on this ordering.
				++currentPage;
				clientList(currentPage.toString());
			}
		});
	}
}
