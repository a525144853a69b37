/*
 * Shows a paged list of clients returned by a search on the keyword and keyid passed in the
 * intent. Requests start on create and on pull-to-refresh or load-more, each naming a page number.
 * The server callbacks match results back to that page number. Page 0 replaces the shown list,
 * while later pages append to it. The shared currentPage counter moves forward on load-more and is
 * moved back when that page fails.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.SearchFriendsAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class SearchFriendsResultActivity extends DyhActivity{
	private ImageButton titleLeft;
	private TextView titleText;
	private ImageButton titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	private User user;
	/**
	 * Index of the last page requested. Refresh resets it to 0 and load-more increments it before
	 * the request goes out.
	 */
	private Integer currentPage = 0;
	/**
	 * Backing list handed to the adapter. It is only cleared and refilled, never reassigned, so
	 * the adapter keeps seeing the current rows.
	 */
	private ArrayList<Client> clients = new ArrayList<>();
	private SearchFriendsAdapter adapter;
	private String keyword,keyid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		clientList(currentPage.toString());
	}

	/**
	 * The page goes as a string because the callbacks read it back from the task params and
	 * compare it with "0" and with currentPage.toString().
	 */
	private void clientList(String page){
		getNetWorker().clientList(user.getToken(),"5",keyid,keyword,page);
	}

	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.GONE);
	}

	@Override
	protected void getExras() {
		keyword = mIntent.getStringExtra("keyword");
		keyid = mIntent.getStringExtra("keyid");
	}

	@Override
	protected void setListener() {
		titleText.setText("搜索结果");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				clientList(currentPage.toString());
			}
			
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage ++;
				clientList(currentPage.toString());
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD:
			showProgressDialog("正在发送请求");
			break;
		case JOIN_FIELD_ADD:
			showProgressDialog("正在发送请求");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_ADD:
			cancelProgressDialog();
			break;
		case JOIN_FIELD_ADD:
			cancelProgressDialog();
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
			// This local shadows the field, so the field is reached through this.clients below.
			ArrayList<Client> clients = aResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.clients.clear();
				this.clients.addAll(clients);
				int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();
				// A first page shorter than the system page size means nothing more exists. For
				// example, 7 rows against a page size of 10 turns load-more off.
				if(clients.size() < sysPagesize){
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page is how the end of the results shows up. Load-more is
				// disabled and the user is told the end was reached.
				if(clients.size()>0){
					this.clients.addAll(clients);
				}else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// 刷新数据
			freshData();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新数据
	 */
	private void freshData(){
		// The adapter is built once around the field list. Later calls only refresh it.
		if(adapter==null){
			adapter = new SearchFriendsAdapter(this, clients);
			listView.setAdapter(adapter);
			adapter.setEmptyString("没有搜索到相关用户");
		}else{
			adapter.setEmptyString("没有搜索到相关用户");
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				// A failed refresh still refreshes the adapter, so an empty list can show its
				// empty-result text.
				freshData();
			} else {
				layout.loadmoreFailed();
				// Rolls back only if the failed page is still the latest one. For example, if page
				// 2 fails while currentPage is 2, it drops to 1, so the next load-more asks for
				// page 2 again. A stale failure for an older page leaves the counter alone.
				if (page.equals(currentPage.toString())) {
					currentPage--;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				if (page.equals(currentPage.toString())) {
					currentPage--;
				}
			}
			break;
		default:
			break;
		}
	}

}
