/*
 * Shows search results for either users or fishing places in one refresh/load-more list, choosing
 * the kind by the keytype extra: "1" means users and anything else, null included, means fishing
 * places. The shared currentPage counter is reset by refresh and advanced by load-more. The
 * callbacks read the page back from each finished request to decide whether to replace or append
 * the backing list. Failed load-more requests roll the counter back. Friend-add and join-field
 * requests go through the same callbacks and, on success, drop the item the adapter currently
 * holds from the list.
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
import com.welvatro.dyh.adapter.FishingListAdapter;
import com.welvatro.dyh.adapter.NearbyListAdapter;
import com.welvatro.dyh.model.Client;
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

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends DyhActivity {

	private TextView titleText;
	private ImageButton titleLeft, titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;

	/**
	 * Backing lists are handed to the adapters once and then only mutated in place, so
	 * notifyDataSetChanged is enough to redraw.
	 */
	private ArrayList<Client> clients = new ArrayList<Client>();
	private ArrayList<FishingPlace> fishingPlaces = new ArrayList<FishingPlace>();
	private NearbyListAdapter nearbyListAdapter;
	private FishingListAdapter adapter;

	/**
	 * Page 0 is the refresh page; the callbacks treat any other page as load-more.
	 */
	private Integer currentPage = 0;
	private String keyid;
	private String keyword;
	private String keytype;
	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist);// 设置布局
		super.onCreate(savedInstanceState);
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// Coordinates joined as "lng,lat" for the user search; if either stored value is null,
		// concatenation puts the text null in its place.
		keyid = lng + "," + lat;
		user = DyhApplication.getInstance().getUser();
		// Initial load always requests page 0, so the success callback takes its replace branch.
		if ("1".equals(keytype)) {
			clientList(currentPage.toString());
		} else {
			fishingList(currentPage.toString());
		}

	}

	// 钓友搜索
	private void clientList(String page) {
		getNetWorker().clientList(user.getToken(), "6", keyid, keyword, page);
	}

	// 钓场搜索
	private void fishingList(String page) {
		// Reads longitude and latitude again at each call instead of reusing keyid, so the place
		// search sends them as separate parameters.
		getNetWorker().fishingFieldList(user.getToken(), "3",
				XtomSharedPreferencesUtil.get(mContext, "lng"),
				XtomSharedPreferencesUtil.get(mContext, "lat"), keyword, page);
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
		keytype = mIntent.getStringExtra("keytype");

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
				// Resetting to 0 makes the response arrive with page "0", which clears the list
				// instead of appending to it.
				currentPage = 0;
				if ("1".equals(keytype)) {
					clientList(currentPage.toString());
				} else {
					fishingList(currentPage.toString());
				}
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Advanced before the request is sent; both failure callbacks decrement it again,
				// so a failed page 2 leaves the counter at 1 and the next load-more asks for 2
				// again.
				currentPage++;
				if ("1".equals(keytype)) {
					clientList(currentPage.toString());
				} else {
					fishingList(currentPage.toString());
				}
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the add requests get a blocking dialog; list loads rely on the progress bar and the
		// layout's own indicators.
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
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

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The branch is chosen by the page sent with this request rather than by currentPage,
			// so a response is classified correctly even if the counter has moved since.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> aResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = aResult.getObjects();
			if ("0".equals(page)) {// 刷新
				layout.refreshSuccess();
				// Clears and refills the same list object the adapter holds instead of assigning a
				// new one, which would leave the adapter showing stale data.
				this.clients.clear();
				this.clients.addAll(clients);
				int sysPagesize = getApplicationContext().getSysInitInfo()
						.getSys_pagesize();
				// A short first page means nothing more to fetch; with a page size of 10, 7
				// results turn load-more off and 10 results leave it on.
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);// 数量不足一页
				} else {
					layout.setLoadmoreable(true);
				}
			} else {// 加载更多
				layout.loadmoreSuccess();
				// An empty later page is the end marker: load-more is disabled and the user is
				// told the end was reached.
				if (clients.size() > 0) {
					this.clients.addAll(clients);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			freshData();

			break;
		case FRIEND_ADD:
			showTextDialog("请求发送成功");
			// Removes whichever client the adapter last stored in its client field, so that field
			// must still point at the requested user when this response arrives.
			this.clients.remove(nearbyListAdapter.client);
			nearbyListAdapter.notifyDataSetChanged();
			break;
		case FISHING_FIELD_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			String fPage = netTask.getParams().get("page");
			HemaPageArrayResult<FishingPlace> fResult = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> fishingPlaces = fResult.getObjects();
			if ("0".equals(fPage)) {// 刷新
				layout.refreshSuccess();
				this.fishingPlaces.clear();
				this.fishingPlaces.addAll(fishingPlaces);
				int sysPagesize = getApplicationContext().getSysInitInfo()
						.getSys_pagesize();
				if (fishingPlaces.size() < sysPagesize) {
					layout.setLoadmoreable(false);// 数量不足一页
				} else {
					layout.setLoadmoreable(true);
				}
			} else {// 加载更多
				layout.loadmoreSuccess();
				if (fishingPlaces.size() > 0) {
					this.fishingPlaces.addAll(fishingPlaces);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}
			}
			freshFishData();
			break;
		case JOIN_FIELD_ADD:
			// Same removal as for friends, using the place the adapter last stored.
			this.fishingPlaces.remove(adapter.fishingPlace);
			adapter.notifyDataSetChanged();
			break;

		default:
			break;
		}

	}

	private void freshData() {
		// The adapter is built on the first response only; later calls just update its empty text
		// and redraw.
		if (nearbyListAdapter == null) {
			nearbyListAdapter = new NearbyListAdapter(mContext, clients,
					listView, null, "2");
			listView.setAdapter(nearbyListAdapter);
			nearbyListAdapter.setEmptyString("没有搜索到相关用户");
		} else {
			nearbyListAdapter.setEmptyString("没有搜索到相关用户");
			nearbyListAdapter.notifyDataSetChanged();
		}
	}

	private void freshFishData() {
		if (adapter == null) {
			adapter = new FishingListAdapter(mContext, fishingPlaces, listView,
					"2");
			listView.setAdapter(adapter);
			adapter.setEmptyString("没有搜索到相关钓场");
		} else {
			adapter.setEmptyString("没有搜索到相关钓场");
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sends a friend request for the given id with the logged-in user's token; the outcome comes
	 * back through the FRIEND_ADD branches.
	 */
	public void friendAdd(String friendid) {
		getNetWorker().friendAdd(user.getToken(), friendid, "1");
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			// On a failed refresh the list is still bound, so an adapter carrying the empty-result
			// text exists even when the very first load fails.
			if ("0".equals(page)) {// 刷新
				layout.refreshFailed();
				freshData();
			} else {// 加载更多
				layout.loadmoreFailed();
				currentPage--;
			}
			break;
		case FISHING_FIELD_LIST:
			String fPage = netTask.getParams().get("page");
			if ("0".equals(fPage)) {// 刷新
				layout.refreshFailed();
				freshFishData();
			} else {// 加载更多
				layout.loadmoreFailed();
				currentPage--;
			}
			break;
		case FRIEND_ADD:
			// Server-side rejections show the server's own message.
			showTextDialog(baseResult.getMsg());
			break;
		case JOIN_FIELD_ADD:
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
			if ("0".equals(page)) {// 刷新
				layout.refreshFailed();
				freshData();
			} else {// 加载更多
				layout.loadmoreFailed();
				currentPage--;
			}
			break;
		case FISHING_FIELD_LIST:
			String fPage = netTask.getParams().get("page");
			if ("0".equals(fPage)) {// 刷新
				layout.refreshFailed();
				freshFishData();
			} else {// 加载更多
				layout.loadmoreFailed();
				currentPage--;
			}
			break;
		case FRIEND_ADD:
			showTextDialog("请求发送失败");
			break;
		case JOIN_FIELD_ADD:
			showTextDialog("加入失败");
			break;
		default:
			break;
		}

	}

	/**
	 * Asks to join the fishing place with the given id; the result is handled in the
	 * JOIN_FIELD_ADD branches.
	 */
	public void joinFieldAdd(String id) {
		getNetWorker().joinFieldAdd(user.getToken(), id);
	}
}
