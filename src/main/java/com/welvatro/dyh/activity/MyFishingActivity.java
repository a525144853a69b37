/*
 * Shows a paged list of fishing places fetched from the server, with pull-to-refresh and
 * load-more. onCreate requests page 0, and the layout's listeners change currentPage and request
 * again. callBackForServerSuccess replaces or extends the shared fishingPlace list and then calls
 * freshData to push it to the adapter. The failure callbacks end the refresh or load-more
 * animation and, for later pages, step currentPage back so the same page is asked for again.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.MyFishingAdapter;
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
 * 我已加入的钓场
 *
 */
public class MyFishingActivity extends DyhActivity {

	private ImageButton titleLeft, titleRight;
	private TextView titleText;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	private MyFishingAdapter adapter;
	private User user;
	TextView kongbaitishi;
	/**
	 * Zero-based page index sent as the "page" parameter; the callbacks treat page "0" as a
	 * refresh, which replaces the whole list.
	 */
	private Integer currentPage = 0;
	/**
	 * Handed to the adapter by reference, so the callbacks change it in place and freshData only
	 * notifies; reassigning it would detach the adapter.
	 */
	private ArrayList<FishingPlace> fishingPlace = new ArrayList<FishingPlace>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maillist);
		super.onCreate(savedInstanceState);
		user = DyhApplication.getInstance().getUser();
		// The callbacks hide the progress bar and show the list layout once this first page 0
		// request answers, whether it succeeds or fails.
		FishingList(currentPage.toString());
	}


	private void FishingList(String page) {
		// Needs the user read in onCreate, and sends the last stored "lng" and "lat" preference
		// values along with the token.
		getNetWorker().fishingFieldList(user.getToken(), "2",XtomSharedPreferencesUtil.get(mContext, "lng"),XtomSharedPreferencesUtil.get(mContext, "lat"),"0",page);
	}


	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		titleRight.setVisibility(View.GONE);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		kongbaitishi=(TextView) findViewById(R.id.kongbaitishi);
		titleLeft.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		titleText.setText("钓场");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Restarting at page 0 makes the success handler clear the list and refill it.
				currentPage=0;
				FishingList(currentPage.toString());
			}
			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Incremented before the request; the failure callbacks decrement it, so if page 2
				// fails the index goes back to 1 and the next load-more asks for 2 again.
				currentPage++;
				FishingList(currentPage.toString());
			}
		});
		// 跳转钓场搜索页面
		titleRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,SearchFistpagActivity.class);
				intent.putExtra("keytype", "6");
				intent.putExtra("select", "2");
				startActivity(intent);

			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		// No per-request work is done before or after the data arrives.
		switch (information) {
			default:
				break;
		}

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			default:
				break;
		}

	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case FISHING_FIELD_LIST:
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				// The page is read from the task's own parameters rather than currentPage, so each
				// reply is judged by what it actually requested.
				String pageCache = netTask.getParams().get("page");
				HemaPageArrayResult<FishingPlace> farmResult = (HemaPageArrayResult<FishingPlace>) baseResult;
				ArrayList<FishingPlace> fishingPlaceCache = farmResult.getObjects();
				if("0".equals(pageCache)){
					layout.refreshSuccess();
					fishingPlace.clear();
					fishingPlace.addAll(fishingPlaceCache);
					int pagesize = getApplicationContext().getSysInitInfo()
							.getSys_pagesize();


					// A full page means more may follow: with a page size of 10, 10 results keep
					// load-more on, while 7 turn it off.
					if(fishingPlaceCache.size() < pagesize){
						layout.setLoadmoreable(false);
					}else{
						layout.setLoadmoreable(true);
					}

				}else{
					layout.loadmoreSuccess();
					// For later pages load-more is turned off only when an empty page returns, so
					// a short final page leaves it on until the next request comes back empty and
					// shows the toast.
					if(fishingPlaceCache.size() > 0){
						fishingPlace.addAll(fishingPlaceCache);
					}else{
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
				break;
			default:
				break;
		}
	}
	/**
	 * Builds the adapter on the first call, bound to the shared list, and only notifies it
	 * afterwards; the empty-list message is set on both paths.
	 */
	private void freshData() {
		if (adapter == null) {
			adapter = new MyFishingAdapter(mContext, fishingPlace, listView);
			listView.setAdapter(adapter);
			adapter.setEmptyString("您还没有加入钓场");
		} else{
			adapter.setEmptyString("您还没有加入钓场");
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
			case FISHING_FIELD_LIST:
				String pageCache = netTask.getParams().get("page");
				// A failed page 0 request still calls freshData so the adapter exists and can show
				// its empty message; a failed later page keeps the loaded items.
				if("0".equals(pageCache)){
					progressBar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					layout.refreshFailed();
					freshData();
				}else{
					layout.loadmoreFailed();
					currentPage--;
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
			case FISHING_FIELD_LIST:
				String pageCache = netTask.getParams().get("page");
				// Network-level failures get the same handling as server-reported failures above.
				if("0".equals(pageCache)){
					progressBar.setVisibility(View.GONE);
					layout.setVisibility(View.VISIBLE);
					layout.refreshFailed();
					freshData();
				}else{
					layout.loadmoreFailed();
					currentPage--;
				}
				break;
			default:
				break;


		}
	}
}
