/*
 * Searches fishing places by keyword and lists them with pull-to-refresh and load-more paging. A
 * keyboard search or a refresh resets the page counter to 0, while load-more increments it; each
 * then calls getSearchResult, which sends the token, stored coordinates, keyword and page through
 * the network worker. On success the page is read back off the finished task to decide whether to
 * replace or extend the shared sites list, and freshData pushes that list to the adapter. Failures
 * use the same page test to stop the matching spinner and step the counter back.
 */
package com.welvatro.dyh;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.adapter.MapListSearchAdapter;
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
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class MapListSearchActivity extends DyhActivity implements OnEditorActionListener {
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressbar;
	private TextView textWord;
	private XtomListView listview;
	private Button right;
	private View divider, bottom;
	private String keyword;
	private EditText edittext;
	String token;
	/**
	 * Zero-based page number sent with each request; callers set it before calling
	 * getSearchResult.
	 */
	private Integer currentPage = 0;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
	String lng, lat;
	MapListSearchAdapter mapListSearchAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maplistsearch);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		lng=XtomSharedPreferencesUtil.get(this, "lng");
		lat=XtomSharedPreferencesUtil.get(this, "lat");
	}
	public void getSearchResult(String keyword) {
		// The page comes from the field, not a parameter, so refresh, load-more and search all
		// adjust currentPage first.
		getNetWorker().getAllList(token,"1",lng,lat, keyword, currentPage.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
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
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		switch (infor) {
		case GET_ALL_LIST:
				progressbar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				// The page is taken from the request that returned rather than from currentPage,
				// so the branch matches that request even if the counter has moved since.
				String page = netTask.getParams().get("page");
				HemaPageArrayResult<FishingPlace> fResult = (HemaPageArrayResult<FishingPlace>) baseResult;
				// This local shadows the field; this.sites is the list shown by the adapter.
				ArrayList<FishingPlace> sites = fResult.getObjects();
				if ("0".equals(page)) {
					layout.refreshSuccess();
					this.sites.clear();
					this.sites.addAll(sites);
					int sysPagesize = DyhApplication.getInstance()
							.getSysInitInfo().getSys_pagesize();
					// With a system page size of 20, a first page of 12 places turns load-more
					// off, while exactly 20 keeps it on because another page may exist.
					if (sites.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
					
				} else {
					layout.loadmoreSuccess();
					// An empty later page ends paging with a toast; the counter is left at the
					// page that came back empty.
					if (sites.size() > 0) {
						this.sites.addAll(sites);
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

	void freshData() {
		// The adapter is built on the first result and bound to the sites list; later results only
		// need a change notification.
		if (mapListSearchAdapter == null) {
			mapListSearchAdapter = new MapListSearchAdapter(mContext, this, sites, listview);
			listview.setAdapter(mapListSearchAdapter);
			mapListSearchAdapter.setEmptyString("没有搜索到相关信息");
		} else {
			mapListSearchAdapter.setEmptyString("没有搜索到相关信息");
			mapListSearchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		if (infor == DyhHttpInformation.GET_ALL_LIST) {
			listRequestFailed(netTask);
			XtomToastUtil.showShortToast(this, baseResult.getMsg());
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		if (infor == DyhHttpInformation.GET_ALL_LIST) {
			listRequestFailed(netTask);
			XtomToastUtil.showShortToast(this, "获取数据失败");
		}
	}

	private void listRequestFailed(HemaNetTask netTask) {
		String page = netTask.getParams().get("page");
		// A first-page failure only ends the refresh spinner, since the list keeps what it had.
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// If load-more raised the counter from 2 to 3 and that request fails, it returns to 2
			// so the next load-more asks for page 3 again; the check keeps it from going below 0.
			if (currentPage > 0) {
				currentPage--;
			}
		}
	}

	@Override
	protected void findView() {
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		listview = (XtomListView) findViewById(R.id.listview);
		edittext = (EditText) findViewById(R.id.edittext);
		right = (Button) findViewById(R.id.button_title_right);
	}

	@Override
	protected void getExras() {

	}

	@Override
	protected void setListener() {
		right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		edittext.setOnEditorActionListener(this);
		layout.setOnStartListener(new OnStartListener() {

			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Refresh and load-more reuse the keyword saved by the last search action.
				currentPage = 0;
				getSearchResult(keyword);
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage++;
				getSearchResult(keyword);
			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO) {
			keyword = v.getText().toString();
			// Empty input is swallowed by returning true, so no request is sent.
			if (isNull(keyword)) {
				return true;
			}
			// a new search starts again from the first page
			currentPage = 0;
			getSearchResult(keyword);
			mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			return true;
		}
		// Other editor actions return false so they keep their default handling.
		return false;
	}

}
