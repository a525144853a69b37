/*
 * Shows a paged list of search results for a keyword and type taken from the launching intent, and
 * opens a detail or chat screen for a chosen result. onCreate reads the signed-in user's token and
 * requests page 0. The refresh and load-more listeners reset or advance currentPage and call
 * getAllList, which adds the stored lng/lat. The server callbacks then switch on the request kind.
 * A page-0 reply replaces blogs and a later page appends to it, and freshData binds that shared
 * list to the adapter. A failed load-more steps currentPage back so the next attempt asks for the
 * same page.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.adapter.SearchFirstResultAdapter;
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

public class SearchFirstPageResultActivity extends DyhActivity {
	private ImageButton titleLeft;
	private TextView titleText;
	private ProgressBar progressBar;
	private XtomListView listView;
	private SearchFirstResultAdapter nearbyListAdapter;
	private XtomRefreshLoadmoreLayout layout;
	private ImageButton titleRight;
	/**
	 * Zero-based page index, sent as its string form and compared against the echoed "page"
	 * parameter in the failure callbacks.
	 */
	private Integer currentPage = 0;
	String keytype;
	String select;
	private String keyword;
	private String token;
	/**
	 * The one list the adapter holds; it is cleared and refilled in place, never reassigned, so
	 * notifyDataSetChanged sees the new rows.
	 */
	private ArrayList<FishingPlace> blogs = new ArrayList<FishingPlace>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_firstpageresultlist);
		super.onCreate(savedInstanceState);
		// With no signed-in user the token stays null and is sent as null.
		User user = DyhApplication.getInstance().getUser();
		if (user != null) {
			token = user.getToken();
		}
		getAllList(currentPage.toString());
	}

	private void getAllList(String page) {
		String lng = XtomSharedPreferencesUtil.get(mContext, "lng");
		String lat = XtomSharedPreferencesUtil.get(mContext, "lat");
		// The request runs asynchronously; its result arrives in the callbacks below under
		// GET_ALL_LIST.
		getNetWorker().getAllList(token, keytype, lng, lat, keyword, page);
		Log.d("搜索结果:", keytype + ":" + keyword);
	}

	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		// Load-more stays off until a page-0 reply shows a full page.
		layout.setLoadmoreable(false);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		titleLeft.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.GONE);
	}

	@Override
	protected void getExras() {
		keyword = mIntent.getStringExtra("keyword");
		keytype = mIntent.getStringExtra("keytype");
		select = mIntent.getStringExtra("select");
	}

	/**
	 * Checks the id fields in a fixed order (field, merchant, client, active), and the first
	 * non-empty one that passes its test decides the target. A key of "6" turns the field and
	 * client cases into chats. The merchant test accepts zero, while the others need a value above
	 * zero. For example, field_id "0" with merchant_id "12" skips the field case and opens the
	 * merchant page. If no case matches, nothing opens, and a non-numeric id makes Integer.valueOf
	 * throw.
	 */
	public void goInfor(FishingPlace place, String key, String extra) {
		if (!isNull(place.getField_id())
				&& Integer.valueOf(place.getField_id()) > 0) {
			Log.d("place.getField_id():", "place.getField_id()");
			if (key.equals("6")) {
				Intent it = new Intent(this, RongCloudGroupChat.class);
				String id = place.getId();
				it.putExtra("to_client_id", id);
				it.putExtra("to_nickname", place.getName());
				it.putExtra("to_avatar", place.getAvatar());
				startActivity(it);
			} else {
				Intent bIt = new Intent(this, FishFieldHomePageActivity.class);
				bIt.putExtra("id", place.getField_id());
				bIt.putExtra("weizhi", place.getAddress());
				bIt.putExtra("isCreat", "0");
				bIt.putExtra("juli", place.getDistance());
				bIt.putExtra("field_id", place.getField_id());
				startActivity(bIt);
			}
		} else if (!isNull(place.getMerchant_id())
				&& Integer.valueOf(place.getMerchant_id()) >= 0) {
			Log.d("place.getMerchant_id():", "place.getMerchant_id()");
			Intent bIt = new Intent(this, MerchantHomePageActivity.class);
			bIt.putExtra("id", place.getMerchant_id());
			startActivity(bIt);
		} else if (!isNull(place.getClient_id())
				&& Integer.valueOf(place.getClient_id()) > 0) {
			Log.d("place.getClient_id():", "place.getClient_id()");
			if (key.equals("6")) {
				Intent allIntent = new Intent(this, RongCloudChat.class);
				allIntent.putExtra("to_client_id", place.getClient_id());
				allIntent.putExtra("to_nickname", place.getNickname());
				allIntent.putExtra("to_avatar", place.getAvatar());
				startActivity(allIntent);
			} else {
				Intent bIt = new Intent(this, ClientInfoActivity.class);
				bIt.putExtra("id", place.getClient_id());
				startActivity(bIt);
			}
		} else if (!isNull(place.getActive_id())
				&& Integer.valueOf(place.getActive_id()) > 0) {
			Log.d("place.getActive_id():", "place.getActive_id()");
			Intent bIt = new Intent(this, ActiveDetailActivity.class);
			bIt.putExtra("id", place.getActive_id());
			startActivity(bIt);
		}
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
				// Page 0 makes the success handler clear the list rather than append to it.
				currentPage = 0;
				getAllList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				// Advanced before the request; the failure callbacks undo this if the page fails.
				currentPage++;
				getAllList(currentPage.toString());
			}
		});
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		@SuppressWarnings("unused")
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case GET_ALL_LIST:
			showProgressDialog("正在发送请求");
			break;
		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		@SuppressWarnings("unused")
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case GET_ALL_LIST:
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
		case GET_ALL_LIST:
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The page comes from the request's own parameters rather than currentPage, so each
			// reply is handled as the page it asked for.
			String page = netTask.getParams().get("page");
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<FishingPlace> aResult = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> clients = aResult.getObjects();
			if ("0".equals(page)) {
				layout.refreshSuccess();
				blogs.clear();
				blogs.addAll(clients);
				int sysPagesize = getApplicationContext().getSysInitInfo()
						.getSys_pagesize();
				// With a page size of 10, a first page of 7 rows disables load-more, while 10 rows
				// enables it.
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page means the end, so load-more is turned off and a toast is
				// shown.
				if (clients.size() > 0) {
					blogs.addAll(clients);
				} else {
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

	private void freshData() {
		// The adapter is built on the first reply; after that it only needs a notify, because
		// blogs is the same object.
		if (nearbyListAdapter == null) {
			nearbyListAdapter = new SearchFirstResultAdapter(this, blogs,
					listView, keytype, select);
			listView.setAdapter(nearbyListAdapter);
			nearbyListAdapter.setEmptyString("没有搜索到相关信息");
		} else {
			nearbyListAdapter.setEmptyString("没有搜索到相关信息");
			nearbyListAdapter.notifyDataSetChanged();
		}
	}

	// 添加好友-----------------------------------------------------------------start
	public void friendAdd(String friendid) {
		getNetWorker().friendAdd(token, friendid, "1");
	}

	// 添加好友-----------------------------------------------------------------end
	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FRIEND_ADD:
			showTextDialog(baseResult.getMsg());
			break;
		case GET_ALL_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				// blogs is kept as it was, but freshData still runs so the adapter exists and can
				// show its empty message.
				freshData();
			} else {
				layout.loadmoreFailed();
				// Steps back only if no newer request has moved currentPage. For example, if page
				// "3" fails while currentPage is 3, it becomes 2 and the next load-more asks for 3
				// again. If a refresh has already set it to 0, a late failure leaves it alone.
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
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FRIEND_ADD:
			showTextDialog("请求发送失败");
			break;
		case GET_ALL_LIST:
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
