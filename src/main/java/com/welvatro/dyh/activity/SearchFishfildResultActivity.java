/*
 * Shows a paged list of fishing places that match a search keyword passed in the launching intent.
 * onCreate reads the current user's token and asks for page 0; pull-to-refresh resets the page to
 * 0 and load-more raises it, and both send the same request. Each server callback reads the "page"
 * parameter back from the finished task to decide whether to replace or append to the shared sites
 * list that the adapter displays. A failed load-more steps the counter back, so the next attempt
 * asks for the same page again.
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
import com.welvatro.dyh.adapter.AddFishFieldAdapter;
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
 * 搜索钓场结果显示
 * 
 */
public class SearchFishfildResultActivity extends DyhActivity {
	private ImageButton titleLeft, titleRight;
	private TextView titleText;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	private String keyword;
	/**
	 * Starts at 0 as an int default, so the first request asks for page "0", the value the
	 * callbacks test for.
	 */
	private int page;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private ArrayList<FishingPlace> sites=new ArrayList<FishingPlace>();
	private AddFishFieldAdapter nearbyListAdapter;
	private String token;
	private User user;
	String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist);
		super.onCreate(savedInstanceState);	
		user = DyhApplication.getInstance().getUser();
		token=user.getToken();
		getFieldList();
	}

	/**
	 * 获取搜索结果
	 */
	private void getFieldList() {
		// The page number is sent as a string, together with the stored longitude and latitude and
		// the keyword from the intent.
		getNetWorker()
				.fishingFieldList(token, "3", XtomSharedPreferencesUtil.get(mContext,"lng"),XtomSharedPreferencesUtil.get(mContext,"lat"), keyword, page+"");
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
		name = mIntent.getStringExtra("name");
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
				page = 0;
				getFieldList();
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				page++;
				getFieldList();
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// Only the fishing-place list request gets a progress dialog; it is closed again in
		// callAfterDataBack.
		switch (information) {
		case FISHING_FIELD_LIST:
			showProgressDialog("正在获取钓场列表");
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
		case FISHING_FIELD_LIST:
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
		case FISHING_FIELD_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// Taken from the task's own parameters rather than the field, because the field may
			// have changed while the request was in flight.
			String page = netTask.getParams().get("page");
			@SuppressWarnings("unchecked")
			ArrayList<FishingPlace> places = ((HemaPageArrayResult<FishingPlace>) baseResult)
					.getObjects();

			if ("0".equals(page)) {
				layout.refreshSuccess();
				sites.clear();
				sites.addAll(places);
				DyhApplication application=DyhApplication.getInstance();
				int pSize = application.getSysInitInfo().getSys_pagesize();
				// With a page size of 10, getting 7 places means no further page exists, so
				// load-more is turned off; getting exactly 10 leaves it on.
				if (places.size() < pSize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
				freshData();
			} else {
				layout.loadmoreSuccess();
				// An empty later page marks the end of the results, so load-more is disabled and a
				// toast tells the user.
				if (places.size() > 0) {
					sites.addAll(places);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
				// Relies on the adapter already having been created through freshData by an
				// earlier page-0 callback.
				nearbyListAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the adapter once, bound to sites and the name extra; later calls only refresh it and
	 * reset its empty-list text.
	 */
	private void freshData() {
		if (nearbyListAdapter == null) {
			nearbyListAdapter = new AddFishFieldAdapter(
					SearchFishfildResultActivity.this, sites,name);
			listView.setAdapter(nearbyListAdapter);
			nearbyListAdapter.setEmptyString("没有搜索到相关钓场");
		} else {
			nearbyListAdapter.setEmptyString("没有搜索到相关钓场");
			nearbyListAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The friend-add request's network failure is reported in callBackForGetDataFailed.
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
		case FISHING_FIELD_LIST:
			String page = netTask.getParams().get("page");
			// A failed first page still goes through freshData so that the list gets an adapter
			// and shows its empty text.
			if ("0".equals(page)) {
				layout.refreshFailed();				
				freshData();
			} else {
				// Undoes the increment from onStartLoadmore: if page 2 fails, the counter drops
				// back to 1, so the next load-more asks for 2 again.
				this.page--;
				layout.loadmoreFailed();
			}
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
		// Only a network-level failure of friend-add is handled here; a server-reported failure of
		// that request falls to the default case elsewhere.
		case FRIEND_ADD:
			showTextDialog("请求发送失败");
			break;
		case FISHING_FIELD_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();				
				freshData();
			} else {
				this.page--;
				layout.loadmoreFailed();
			}
			break;
		default:
			break;
		}
	}
}
