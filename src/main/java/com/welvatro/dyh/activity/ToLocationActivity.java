/*
 * Shows a paged list of fishing places fetched from the server and hands the chosen place back to
 * the caller as an activity result. onCreate reads the logged-in user's token and requests page 0.
 * Pull-to-refresh, load-more and the radio group all change the shared page counter or keytype,
 * then call getFieldList again. The FISHING_FIELD_LIST callbacks replace the list when the page is
 * "0" and append otherwise, and a failed load-more rolls the counter back. backActivity, or a
 * result from the search screen, packs the place into an Intent, sets it as the result and
 * finishes.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ToLocationAdapter;
import com.welvatro.dyh.model.FishingInfor;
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

public class ToLocationActivity extends DyhActivity implements OnEditorActionListener {
	private ImageButton titleLeft, titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private XtomListView listView;
	private ToLocationAdapter mAdapter;
	private ArrayList<FishingPlace> sites = new ArrayList<FishingPlace>();
	private RadioGroup radiogroup;
	/**
	 * keytype is "1" for the first radio button and "2" for the second; keyid is never changed
	 * here, so it is always sent as "0".
	 */
	private String keytype = "1", keyid = "0";
	/**
	 * Zero-based page index sent with every request: reset to 0 on refresh or tab change,
	 * incremented for load-more, and decremented again if that load fails.
	 */
	private int page;
	private String token;
	private TextView edittext;
	private View layoutsearch;
	String name;
	private String id;//钓点id
	private String sitenameTo;
	private FishingInfor mFishInfor;
	/**
	 * Read from the launching intent and passed to the adapter unchanged.
	 */
	String dijige;
	private String keyword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tolocatioin);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		getFieldList();
	}
	
	private void getFieldList() {
		// Coordinates are re-read from shared preferences under "lng" and "lat" on each call. The
		// page is sent as a string, which the callbacks read back from the task params to tell a
		// refresh from a load-more.
		getNetWorker().fishingFieldList(token, keytype, XtomSharedPreferencesUtil.get(mContext, "lng") ,  XtomSharedPreferencesUtil.get(mContext, "lat"), keyid, page+"");
	}
	public boolean isSelf() {
		return DyhApplication.getInstance().getUser().getId()
				.equals(mFishInfor.getClient_id());
	}
	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ACTIVITY_BLOG_LIST:
			showProgressDialog("正在获取帖子列表");
			break;
		case FISHING_FIELD_LIST:
			showProgressDialog("正在获取钓场列表");
			break;

		default:
			break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case ACTIVITY_BLOG_LIST:
			cancelProgressDialog();
			break;
		case FISHING_FIELD_LIST:
			// The full-screen progress bar covers the list until a response arrives; this hides it
			// and reveals the refresh layout.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			cancelProgressDialog();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case FISHING_FIELD_LIST:
			String page = netTask.getParams().get("page");
			ArrayList<FishingPlace> places = ((HemaPageArrayResult<FishingPlace>) baseResult)
					.getObjects();
			// A page-0 result replaces the list and decides whether more pages exist. With
			// sys_pagesize 20, a page of 20 places keeps load-more enabled, while 15 places
			// disables it because a short page is taken as the last one.
			if ("0".equals(page)) {
				layout.refreshSuccess();
				sites.clear();
				sites.addAll(places);
				DyhApplication application = DyhApplication.getInstance();
				int sysPagesize = application.getSysInitInfo().getSys_pagesize();
				if (places.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
				// Each successful page-0 response builds a new adapter; load-more only notifies
				// the existing one, so it relies on an earlier page-0 success having created
				// mAdapter.
				freshData();
			} else {
				layout.loadmoreSuccess();
				// An empty later page turns load-more off and shows a toast saying the end was
				// reached; the page counter is not rolled back in this case.
				if (places.size() > 0) {
					sites.addAll(places);
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(this, "已经到最后啦");
				}
				mAdapter.notifyDataSetChanged();
			}
			
			break;
		default:
			break;
		}
	}
	private void freshData() {
		mAdapter = new ToLocationAdapter(this, sites, dijige);
		mAdapter.setEmptyString("亲，没有钓场哦");
		listView.setAdapter(mAdapter);
	}

	/**
	 * Packs the chosen place's name, address, id and position into the result Intent, then closes
	 * this screen so the caller receives them.
	 */
	public void backActivity(String sitenameTo,String address,String field_id,String position) {
		Intent data = new Intent(this, PublicNewBlogActivity.class);
		data.putExtra("sitenameto", sitenameTo);
		data.putExtra("field_address", address);
		data.putExtra("field_id", field_id);
		data.putExtra("position", position);
		setResult(RESULT_OK, data);
		finish();
	}
	


	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
		case FISHING_FIELD_LIST:
			// The layout state is restored before the error dialog appears, so the refresh or
			// load-more spinner stops either way.
			fieldListFailed(netTask);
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
		case FISHING_FIELD_LIST:
			fieldListFailed(netTask);
			showTextDialog("获取数据失败");
			break;
		default:
			break;
		}
	}

	private void fieldListFailed(HemaNetTask netTask) {
		String page = netTask.getParams().get("page");
		if ("0".equals(page)) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			// Undoes the increment from onStartLoadmore, so the next load-more retries the same
			// page: if page 2 fails, page goes back to 1 and the next load-more asks for 2 again.
			this.page--;
		}
	}


	@Override
	protected void findView() {
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		edittext = (TextView) findViewById(R.id.edittext);
		layoutsearch = findViewById(R.id.layoutsearch);
	}

	@Override
	protected void getExras() {
		id = mIntent.getStringExtra("id");
		dijige = mIntent.getStringExtra("dijige");
		name = mIntent.getStringExtra("name");
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as backing out of the search screen, are ignored and this screen
		// stays open.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		// Request code 51 is the search screen opened from layoutsearch. Its choice is forwarded
		// without an address and with position "-1".
		case 51:
			String sitenameto = data.getStringExtra("sitenameto");
			String field_id = data.getStringExtra("field_id");
			Intent intent = new Intent();
			intent.putExtra("sitenameto", sitenameto);
			intent.putExtra("field_id", field_id);
			intent.putExtra("position", "-1");
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void setListener() {
		titleLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// INVISIBLE hides the right title button but keeps its space in the title bar.
		titleRight.setVisibility(View.INVISIBLE);
		layout.setOnStartListener(new StartListener());
		layoutsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchRriendActivity.class);// 查询好友界面
				// The search screen receives searchtype "1" and the name from this screen's own
				// launching intent.
				intent.putExtra("searchtype", "1");//启动搜索钓场的界面
				intent.putExtra("name", name);
				startActivityForResult(intent, 51);
			}
		});
		radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switching tabs resets the page to 0, so the success handler replaces the list
				// instead of appending to it.
				if (checkedId == R.id.rbt0) {
					keytype = "1";
					page = 0;
					getFieldList();
				} else if (checkedId == R.id.rbt1) {
					keytype = "2";
					page = 0;
					getFieldList();
				}

			}
		});
	}

	/**
	 * Bridges the layout's pull gestures to requests: a refresh asks for page 0, and a load-more
	 * asks for the next page.
	 */
	private class StartListener implements OnStartListener {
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
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search and go actions are consumed; any other action returns false so default
		// handling continues.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO) {
			keyword = v.getText().toString();
			// When isNull reports the keyword as null, nothing happens. Otherwise only the soft
			// keyboard is hidden; the keyword is kept in its field, and getFieldList does not send
			// it.
			if(isNull(keyword)){
				
			}else{
				mInputMethodManager.hideSoftInputFromWindow(
						v.getWindowToken(), 0);
			}
			return true;
		}
		return false;
	}
}
