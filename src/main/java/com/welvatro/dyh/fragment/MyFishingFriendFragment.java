/*
 * Shows the user's fishing friends in an expandable list that the adapter groups using a
 * JoinfieldNum list, with pull-to-refresh and paged load-more. onCreate requests the JoinfieldNum
 * list first; its success handler stores it and then requests a page of clients, and each
 * client-list response builds or regroups the adapter only once that list is present. The clients
 * list and currentPage are shared by the refresh and load-more listeners, onResume and the network
 * callbacks, and the failure callbacks roll currentPage back. A successful removal takes the
 * adapter's current client out of the shared list.
 */
package com.welvatro.dyh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.ChatHistory;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.SelectChatHistory;
import com.welvatro.dyh.activity.SearchFistpagActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.adapter.MyFishingFriendAdapter1;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.JoinfieldNum;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.chat.FirPagCount;
import com.welvatro.hm_FrameWork.chat.FirPagDBClient;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class MyFishingFriendFragment extends DyhFragment {
	private ImageButton titleLeft, titleRight;
	private TextView titleText;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private ExpandableListView expandableListView;
	/**
	 * Page index sent as a string; page "0" replaces the clients list, any other page appends to
	 * it.
	 */
	private Integer currentPage = 0;
	private User user;

	private MyFishingFriendAdapter1 adapter;
	/**
	 * Stays null until GET_JOINFIELD_NUM succeeds; until then client-list responses still fill
	 * clients but no adapter is built or regrouped.
	 */
	private ArrayList<JoinfieldNum> jarrayList;

	/**
	 * The same list instance is handed to the adapter, so clearing or appending here is what the
	 * adapter shows after it is regrouped and notified.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();
	private ArrayList<FishingPlace> fishingPlace = new ArrayList<FishingPlace>();


	/**
	 * Fragment 当创建的时候调用
	 * 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist_diaochang1);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		String token = user.getToken();
		
		Log.d("tag", "MyFishingFriendFragment:"+token);
		// Only the JoinfieldNum list is requested here; the client list follows from its success
		// handler, so the adapter is built only after jarrayList exists.
		getNetWorker().joinfieldNum(token);
	}

	private void clientList(String page) {
		getNetWorker().clientList(user.getToken(),"5",
				"0", "无",page);
	}
	public void friendRemove (String friendid){
		getNetWorker().friendRemove(user.getToken(),friendid);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 0 makes each return to the fragment reload from scratch; if this runs
		// before the JoinfieldNum response arrives, the response only fills clients.
		currentPage = 0;
		clientList(currentPage.toString());
	}

	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		
		
		titleLeft.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		titleText.setText("钓友");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((TabActivity)getActivity()).toogleFragment(MailListFragment.class);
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
				// The page is advanced before the request; the failure callbacks step it back so
				// the same page is asked for again.
				currentPage++;
				clientList(currentPage.toString());
			}
		});

		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						SearchFistpagActivity.class);
				intent.putExtra("keytype", "6");
				intent.putExtra("select", "3");
				startActivity(intent);
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FRIEND_REMOVE:
			// Only removal shows a dialog; list requests rely on the refresh layout's own
			// indicators.
			showProgressDialog("正在刪除好友");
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

	@SuppressWarnings({ "static-access", "unchecked" })
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();

		switch (information) {
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// Refresh and load-more are told apart by the page this request carried, not by
			// currentPage, which a later refresh or load-more may already have changed.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = aResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.clients.clear();
				this.clients.addAll(clients);
				int pagesize = DyhApplication.getInstance().getSysInitInfo()
						.getSys_pagesize();
				// With a page size of 20, a first page of 12 clients turns load-more off, while a
				// full page of 20 leaves it on.
				if (clients.size() < pagesize) {
					layout.setLoadmoreable(false);
				}else{
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page marks the end of the list: load-more is switched off and a
				// toast is shown.
				if (clients.size() > 0) {
					this.clients.addAll(clients);
				} else{
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(getActivity(), "已经到最后啦");
				}
			} 
			
			// The adapter is built once and then regrouped and notified of changes; the loop expands
			// each group, including groups added by this response.
			if (jarrayList == null)
				break;
			freshData();
			int groupCount = expandableListView.getExpandableListAdapter().getGroupCount();
			for (int i=0; i<groupCount; i++) {
				expandableListView.expandGroup(i);
			}

			break;
			case GET_JOINFIELD_NUM:
				jarrayList = ((HemaArrayResult<JoinfieldNum>) baseResult).getObjects();
				// Uses currentPage as it stands, which is 0 unless a load-more ran in between.
				clientList(currentPage.toString());
				break;
			case FRIEND_REMOVE:
				XtomToastUtil.showShortToast(getActivity(), "刪除成功"); 
				// The removed client is read from the adapter's client field, so it must still
				// refer to the friend that was passed to friendRemove; list equality decides which
				// entry is removed.
				Client client = adapter.client;
			 	this.clients.remove(client);
			 	adapter.notifyDataSetChanged();
				break;

		default:
			break;
		}
	}

	/**
	 * Creates and expands the adapter only once. Later calls regroup clients and notify it.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new MyFishingFriendAdapter1(getActivity(), clients,expandableListView, jarrayList);
			expandableListView.setAdapter(adapter);
			// Right after setAdapter every group is collapsed, so the flat item count equals the
			// group count.
			int groupCount = expandableListView.getCount();
			for (int i=0; i<groupCount; i++) {
				expandableListView.expandGroup(i);
			}
		} else{
			// initData runs before the notify so the regrouping reflects the clients list already
			// updated by the caller.
			adapter.initData();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				// If a load-more of page 3 fails while currentPage is still 3, it drops back to 2
				// and the next load-more asks for page 3 again; if a refresh has meanwhile reset
				// it to 0, it is left alone.
				if (currentPage.toString().equals(page))
					currentPage--;
				layout.loadmoreFailed();
			}
			break;
		case FRIEND_REMOVE:
			// The failure dialog shows the message returned by the server.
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
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
			} else {
				if (currentPage.toString().equals(page))
					currentPage--;
				layout.loadmoreFailed();
			}
			break;
		case FRIEND_REMOVE:
			 // This handler covers cases where no server result was obtained, so a fixed message
			 // is shown instead of a server one.
			 showTextDialog("刪除失败");
			break;
		default:
			break;
		}
	}

	
	
	



	SelectChatHistory selectChatHistory;
	private FirPagDBClient firPagDBClient;
	ArrayList<ArrayList<FirPagCount>> sortArrayListByCount;
	ArrayList<ChatHistory> selects;

}
