/*
 * Shows the signed-in user's friends in an expandable list that keeps every group open, and lets
 * the adapter remove a friend. Data is fetched page by page from the server. Requests go out
 * through getNetWorker(), and replies come back through the callBack* hooks, which switch on each
 * task's DyhHttpInformation. CLIENT_LIST replies fill the clients list that the adapter reads, and
 * currentPage records the last page that loaded. clientList sends whatever groupid getExras read
 * from the launching Intent.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.MyFishingFriendQunZuAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyFishingFriendQunZuActivity extends DyhActivity {


	private TextView titleText;
	private ImageButton titleLeft;
	private ImageButton titleRight;
	private ProgressBar progressBar;
	private XtomRefreshLoadmoreLayout layout;
	private ExpandableListView expandableListView;

	/**
	 * Last page index that loaded successfully; 0 is the first page, and load-more asks for
	 * currentPage + 1.
	 */
	private Integer currentPage = 0;
	private ArrayList<FishingPlace> fishingPlace = new ArrayList<FishingPlace>();
	/**
	 * The adapter is built over this same list object, so changes made here show up after a
	 * notify.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();

	public Client client;
	private User user;
	private MyFishingFriendQunZuAdapter adapter;
	/**
	 * token is read from the Intent and token2 from the signed-in user; only token2 is handed to
	 * the adapter.
	 */
	String token;
	String groupid;
	String token2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist_diaochang1);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		token2 = user.getToken();
		clientList(currentPage.toString());
	}

	private void clientList(String page) {
		// The token is read from the user on each call; groupid is whatever getExras took from the
		// launching Intent, and it is null if that extra is absent.
		getNetWorker().clientList(user.getToken(), "17", groupid, "无", page);
	}

	/**
	 * 删除好友
	 */
	public void friendRemove(String friendid) {
		getNetWorker().friendRemove(user.getToken(), friendid);
	}

	@Override
	protected void onResume() {
		super.onResume();
		currentPage = 0;
		// Android calls onResume after onCreate and on each return to this screen, so page 0 is
		// fetched again and the list resets to its first page.
		clientList(currentPage.toString());
	}

	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);

		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		// Pull-to-refresh stays off; load-more starts off and is turned on only when a first page
		// comes back full.
		layout.setLoadmoreable(false);
		layout.setRefreshable(false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);

		titleLeft.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getExras() {
		token = mIntent.getStringExtra("token");
		groupid = mIntent.getStringExtra("groupid");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		// Back sets RESULT_OK before finishing, the same as the title-left button; the method
		// returns false for every key.
		return false;
	}

	@Override
	protected void setListener() {
		titleText.setText("我的好友");
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				currentPage = 0;
				clientList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// currentPage is not advanced here, only on success, so after a failed load-more
				// the same page is requested again, e.g. 1 while currentPage is 0.
				clientList(String.valueOf(currentPage + 1));
			}
		});
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);
				finish();
			}
		});
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchFistpagActivity.class);
				intent.putExtra("keytype", "6");
				intent.putExtra("select", "3");
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only friend removal shows a blocking dialog; list loads use the progress bar instead.
		switch (information) {
		case FRIEND_REMOVE:
			showProgressDialog("正在删除好友");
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		String page;
		switch (information) {
		case GROUP_OPERATE:
			Toast.makeText(MyFishingFriendQunZuActivity.this, "邀请已发送！",
					Toast.LENGTH_SHORT).show();
			break;
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The page sent with the request tells a fresh first page ("0") apart from an appended
			// one.
			page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
			// This local list shadows the field; this.clients is the list the adapter shows.
			ArrayList<Client> clients = aResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.clients.clear();
				this.clients.addAll(clients);
				int sysPagesize = DyhApplication.getInstance().getSysInitInfo()
						.getSys_pagesize();
				// With a server page size of 20, a first page of 20 clients enables load-more and
				// one of 15 disables it.
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// Records the page just appended, e.g. "2" sets currentPage to 2.
				currentPage = Integer.valueOf(page);
				if (clients.size() > 0) {
					this.clients.addAll(clients);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			// The adapter is built once and then regrouped and notified of changes, and every group
			// is expanded, so the list keeps its place with all children open.
			freshData();
			// freshData has just set an adapter if none existed, so getExpandableListAdapter is
			// not null here.
			int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
			break;
		case FRIEND_REMOVE:
			XtomToastUtil.showShortToast(mContext, "删除成功");
			// The adapter keeps the client whose removal was requested, and that same object is
			// taken out of the shared list; nothing changes if it is not there.
			Client client = adapter.client;
			this.clients.remove(client);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs when a page loads or a first-page load fails. It keeps showing the friends already held
	 * and builds the adapter only if none exists yet.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new MyFishingFriendQunZuAdapter(this, clients,
					expandableListView, token2,groupid);
			expandableListView.setAdapter(adapter);
			// Just after setAdapter no group is expanded yet, so the row count equals the group
			// count.
			int groupCount = expandableListView.getCount();
			for (int i = 0; i < groupCount; i++) {
				expandableListView.expandGroup(i);
			}
		} else {
			adapter.initData();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		String page;
		switch (information) {
		case CLIENT_LIST:
			page = netTask.getParams().get("page");
			// refreshFailed and loadmoreFailed end the layout's pending state; only a failed first
			// page also runs freshData.
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
			}
			break;
		case FRIEND_REMOVE:
			// A refusal from the server shows the server's own message, while a transport failure
			// in callBackForGetDataFailed shows a fixed one instead.
			showTextDialog(baseResult.getMsg());
			break;
		default:
			break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		String page;
		switch (information) {
		case CLIENT_LIST:
			page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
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
