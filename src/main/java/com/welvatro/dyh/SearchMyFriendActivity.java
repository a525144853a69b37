/*
 * Searches by a typed keyword and shows the results in a paged pull-to-refresh list. A keyboard
 * search or a refresh resets currentPage to 0, and a load-more increments it. getSearchResult then
 * sends a GET_ALL_LIST request with that page, the token and the stored lng and lat. The callbacks
 * read the page back from the task's params: page "0" replaces sites, and any other page appends
 * to it. freshData then binds or refreshes the adapter, and a failed later page rolls currentPage
 * back so the next load-more asks for it again.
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

import com.welvatro.dyh.adapter.SearchMyFriendAdapter;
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

/**
 * 地图界面的搜索界面
 */
public class SearchMyFriendActivity extends DyhActivity implements
		OnEditorActionListener {
	private XtomRefreshLoadmoreLayout layout;
	private XtomListView listview;
	private TextView textWord;
	private EditText edittext;
	private ProgressBar progressbar;
	private Button right;
	private View divider ;
	private View bottom;
	/**
	 * Last non-empty submitted text; refresh and load-more reuse it, so it is null until a search
	 * has been submitted.
	 */
	private String keyword;
	
	String lng ;
	String lat ;
	String token ;
	
	/**
	 * Zero-based page index of the newest request, sent as a string, so after two load-mores it is
	 * sent as "2".
	 */
	private Integer currentPage = 0; // 目前加载到的页码

	/**
	 * Handed to the adapter in freshData, so results are cleared and added in place rather than
	 * reassigning the field.
	 */
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();


	SearchMyFriendAdapter mapListSearchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_maplistsearch);
		super.onCreate(savedInstanceState);
		// Token is read once here; getUser must return a user or the next line throws.
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// Coordinates are read once from shared preferences and sent unchanged with every request.
		lng = XtomSharedPreferencesUtil.get(this, "lng");
		lat = XtomSharedPreferencesUtil.get(this, "lat");
	}
	
	// 获取搜索结果
	public void getSearchResult(String keyword) {
		getNetWorker().getAllList(token, "5", lng, lat,keyword, currentPage.toString());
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
		case GET_ALL_LIST: {
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The page is taken from the request's own params rather than currentPage, so each
			// response is handled as the page it asked for.
			String page = netTask.getParams().get("page");
			@SuppressWarnings("unchecked")
			HemaPageArrayResult<FishingPlace> fResult = (HemaPageArrayResult<FishingPlace>) baseResult;
			ArrayList<FishingPlace> sites = fResult.getObjects();

			if ("0".equals(page)) {
				layout.refreshSuccess();
				this.sites.clear();
				this.sites.addAll(sites);			
				int sysPagesize = DyhApplication.getInstance()
						.getSysInitInfo().getSys_pagesize();
				// Load-more stays on only after a full first page, e.g. a page size of 10 with 7
				// results turns it off.
				if (sites.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				if (sites.size() > 0) {
					this.sites.addAll(sites);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
			}
			freshData();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Creates the adapter on the first result and only notifies it afterwards.
	 */
	void freshData() {
		if (mapListSearchAdapter == null) {
			mapListSearchAdapter = new SearchMyFriendAdapter(mContext,
					SearchMyFriendActivity.this, sites,listview);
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
		searchFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		searchFailed(netTask);
	}

	private void searchFailed(HemaNetTask netTask) {
		DyhHttpInformation infor = (DyhHttpInformation) netTask.getHttpInformation();
		// Other requests that fail are ignored here.
		if (infor != DyhHttpInformation.GET_ALL_LIST) {
			return;
		}
		progressbar.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// 加载失败的页码需要重新请求
			if (currentPage.toString().equals(page)) {
				currentPage = currentPage - 1;
			}
		}
		XtomToastUtil.showShortToast(this, "获取数据失败");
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
				// A refresh restarts at page 0 with the stored keyword.
				currentPage = 0;
				getSearchResult(keyword);
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage = currentPage + 1;
				getSearchResult(keyword);

			}
		});
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean result = false;
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO) {
			String keywords = v.getText().toString();
			// Empty input consumes the action without searching or changing the keyword.
			if (isNull(keywords)){
			
				result = true;
			} else {
				// 新的搜索从第一页开始
				keyword = keywords;
				currentPage = 0;
				getSearchResult(keywords);
				// Hides the keyboard once a search has been sent.
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				result = true;
			}
		}
		return result;
	}
}
