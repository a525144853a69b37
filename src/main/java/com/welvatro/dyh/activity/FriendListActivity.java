/*
 * Shows a paged list of friends for the user identified by keyid, and can remove a friend. The
 * first page is requested on creation, and the refresh or load-more layout asks for page zero or
 * the next page. Server replies come back through the base class callbacks, which switch on the
 * request type. List replies replace or extend the shared clients list, removal replies drop one
 * entry, and freshData then redraws the adapter and the empty hint.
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
import com.welvatro.dyh.adapter.FriendListAdapter;
import com.welvatro.dyh.model.ClientList20;
import com.welvatro.dyh.model.User;
import com.welvatro.dyh.parsejson.MResult;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FriendListActivity extends DyhActivity {


	private ImageButton button_title_left, titleRight;
	private TextView titleText;

	/**
	 * Zero-based page counter; it only moves forward on load-more and steps back when that request
	 * fails.
	 */
	private Integer currentPage = 0;

	private ProgressBar progressBar;
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listView;
	private FriendListAdapter adapter;

	/**
	 * Backing list for the adapter; it is changed in place, and freshData then notifies the
	 * adapter.
	 */
	private ArrayList<ClientList20> clients = new ArrayList<ClientList20>();

	private User user;
	/**
	 * Defaults to "0" when no keyid extra is given; isSelf compares this against the logged-in
	 * user's id.
	 */
	private String keyid = "0";
	TextView kongbaitishi;
	boolean isSelf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_friendlist);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		// Requests page "0" using keyid, so getExras must already have filled keyid before this
		// call.
		clientList(currentPage.toString());	
	}

	private void clientList(String page){
		// Sends the token, a fixed size of "20", keyid, a fixed filter string and the page number.
		getNetWorker().clientList20(user.getToken(), "20", keyid, "无", page);
	}

	public boolean isSelf(){
		return DyhApplication.getInstance().getUser().getId().equals(keyid);
	}

	public void friendRemove(String friendid){
		getNetWorker().friendRemove(user.getToken(), friendid);
	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);

		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		kongbaitishi = (TextView) findViewById(R.id.kongbaitishi);
	}

	@Override
	protected void getExras() {
		keyid = mIntent.getStringExtra("keyid");
		if(isNull(keyid)){
			keyid = "0";
		}
	}

	@Override
	protected void setListener() {
		button_title_left.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.GONE);
		titleText.setText("好友");
		button_title_left.setOnClickListener(new View.OnClickListener() {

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
				// Page numbers advance before the reply arrives; the failure callbacks undo this,
				// so a retry asks for the same page.
				currentPage++;
				clientList(currentPage.toString());
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_REMOVE:
			// Only removal shows a blocking dialog; list loads rely on the progress bar and the
			// refresh layout instead.
			showProgressDialog("正在删除好友");
			break;

		default:
			break;
		}	
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FRIEND_REMOVE:
			cancelProgressDialog();
			break;

		default:
			break;
		}	
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String page = netTask.getParams().get("page");

			MResult<ClientList20> aResult = (MResult<ClientList20>) baseResult;

			// This local list shadows the field, so this.clients is used for the accumulated list.
			ArrayList<ClientList20> clients = aResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.clients.clear();
				this.clients.addAll(clients);
				// 设置是否可以上拉加载
				int sysPagesize = getApplicationContext().getSysInitInfo()
						.getSys_pagesize();
				// For example, with a system page size of 10, a first page of 7 turns load-more
				// off, while exactly 10 leaves it on.
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				if (clients.size() > 0) {
					this.clients.addAll(clients);
				} else {
					// An empty later page ends paging but leaves currentPage at the empty page.
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			isSelf =  isSelf();
			freshData();
			break;
		case FRIEND_REMOVE:
			XtomToastUtil.showShortToast(mContext, "删除成功");
			// The removed entry is taken from the adapter's client field, so that field must still
			// hold the friend whose removal was requested.
			ClientList20 client = adapter.client;
			this.clients.remove(client);
			freshData();
			break;
		default:
			break;
		}
	}

	private void freshData() {
		if (adapter == null) {
			// isSelf is passed only when the adapter is first built; later calls just notify it of
			// changes.
			adapter = new FriendListAdapter(this, clients, isSelf);
			adapter.setEmptyString("亲，没有好友");
			listView.setAdapter(adapter);
		} else {
			adapter.setEmptyString("亲，没有好友");
			adapter.notifyDataSetChanged();
		}
		// The empty-list hint's visibility follows the list on every redraw.
		if(clients.size()==0){
			kongbaitishi.setVisibility(View.VISIBLE);
		}else {
			kongbaitishi.setVisibility(View.GONE);
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				// A failed first page still redraws, so the empty hint matches whatever list is
				// held.
				freshData();
			} else {
				layout.loadmoreFailed();
				currentPage--;
			}
			break;
		case FRIEND_REMOVE:
			// Server-side failures show the server's message, while the network-failure path below
			// shows a fixed text.
			showTextDialog(baseResult.getMsg());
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
				// For example, if load-more for page 3 fails, currentPage returns to 2 and the
				// next load-more asks for 3 again.
				currentPage--;
			}
			break;
		case FRIEND_REMOVE:
			showTextDialog("删除失败");
			break;
		default:
			break;
		}
	}

}
