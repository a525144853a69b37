/*
 * Lists clients the user can invite, page by page, lets the user tick them, and returns the ticked
 * ids to the caller as a comma-joined "ids" extra. onCreate, pull-to-refresh, load-more and search
 * all call getFriends, which sends a clientList request using the shared page and keyword fields.
 * A successful response replaces or extends the clients list shown by the adapter, and
 * friendsFailed undoes a failed load-more. The allSelect flag and its icon are kept in step with
 * the ticks by checkAll and setBg.
 */
package com.welvatro.dyh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.InviteFriendsAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class InviteFriendsActivity extends DyhActivity {
	private ProgressBar progressbar; // 首次加载数据时显示的进度条
	private XtomRefreshLoadmoreLayout layout; // 下拉刷新、上拉加载布局
	private TextView titleText;
	public TextView all_select;
	private ImageButton titleLeft;
	private Button titleRight,search;
	/**
	 * Zero means the first page; responses for page 0 replace the list, while later pages are
	 * appended.
	 */
	private Integer page = 0; // 页码
	private ListView listview;
	/**
	 * Sent as the search keyword until the user runs a search.
	 */
	private String keyword="无";

	/** 可邀请的好友列表 */
	private ArrayList<Client> clients = new ArrayList<Client>();

	private InviteFriendsAdapter adapter;
	public boolean allSelect;
	private LinearLayout ll_search,ll_bottom;
	private EditText edit;
	private View layoutallselect;
	private OnStartListener onStartListener = new OnStartListener() {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// Resetting to 0 makes the success callback clear the list instead of appending.
			page = 0;
			getFriends();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Incremented before the request; friendsFailed decrements it again if this load
			// fails, so the next load-more asks for the same page.
			page++;
			getFriends();
		}
	};
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.button_title_left) {
				finish();
			} else if (i == R.id.button_title_right) { // 确定
				String ids = "";
				for(Client c:clients){
					if(c.isChecked()){
						ids+=","+c.getClient_id();
					}
				}
				ids = isNull(ids) ? ids : ids.substring(1);
				log_i("ids" + ids);
				// The launching intent is reused as the result, carrying the ids back to the
				// caller.
				Intent it = getIntent();
				it.putExtra("ids", ids);
				setResult(RESULT_OK, it);
				finish();
			} else if (i == R.id.layoutallselect) {
				allSelect = !allSelect;
				checkAll();
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitefriends);
		super.onCreate(savedInstanceState);
		getFriends();
	}

	private void getFriends() {
		getNetWorker().clientList(getApplicationContext().getUser().getToken(), "5", "0", keyword, page.toString());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {

	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			// Runs after every client-list response, whether it succeeded or failed, so the list,
			// bottom bar and confirm button appear once the first load ends.
			progressbar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
			titleRight.setVisibility(View.VISIBLE);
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
			HemaPageArrayResult<Client> blogResult = (HemaPageArrayResult<Client>) baseResult;
			// 给第一页设置对应的数据
			if (page == 0) {
				layout.refreshSuccess();
				clients.clear();
				clients.addAll(blogResult.getObjects());
				// A short first page means no more pages exist: with a system page size of 20 and
				// 12 results, load-more is turned off.
				if (blogResult.getObjects().size() < getApplicationContext()
						.getSysInitInfo().getSys_pagesize()) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				// An empty later page turns off load-more and shows a toast instead of appending.
				if (blogResult.getObjects().size() > 0) {
					clients.addAll(blogResult.getObjects());
				} else {
					layout.setLoadmoreable(false);
					XtomToastUtil.showShortToast(mContext, "已经到最后啦");
				}

			}

			// The adapter is built once, around the clients list itself, so later changes to that
			// list only need notifyDataSetChanged.
			if (adapter == null) {
				adapter = new InviteFriendsAdapter(mContext, clients,
						(XtomListView) listview);
				listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		friendsFailed(netTask);
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		friendsFailed(netTask);
	}

	private void friendsFailed(HemaNetTask netTask) {
		if (netTask.getHttpInformation() != DyhHttpInformation.CLIENT_LIST) {
			return;
		}
		// Uses the page value sent with the failed request, not the current field, to tell a
		// failed refresh from a failed load-more.
		if ("0".equals(netTask.getParams().get("page"))) {
			layout.refreshFailed();
		} else {
			layout.loadmoreFailed();
			page--;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleRight = (Button) findViewById(R.id.button_title_right);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		listview = (ListView) findViewById(R.id.listview);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
		all_select = (TextView)findViewById(R.id.all_select);
		layoutallselect = findViewById(R.id.layoutallselect);
		ll_search = (LinearLayout)findViewById(R.id.ll_search);
		edit = (EditText)findViewById(R.id.edit);
		search = (Button)findViewById(R.id.search);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		titleText.setText("邀请好友");
		titleRight.setText("确定");
		titleRight.setVisibility(View.GONE);
		titleLeft.setOnClickListener(listener);
		titleRight.setOnClickListener(listener);
		layout.setOnStartListener(onStartListener);
		layoutallselect.setOnClickListener(listener);
		ll_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Swaps the search bar for the edit box and search button, then focuses the box
				// and forces the soft keyboard open.
				ll_search.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				search.setVisibility(View.VISIBLE);
				edit.setFocusable(true);
				edit.requestFocus();
				InputMethodManager inputManager =
				         (InputMethodManager)edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    	inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
			}
		});
		search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new search restarts at page 0 so its results replace the current list; blank
				// input sends an empty keyword.
				keyword = edit.getText().toString().trim();
				page = 0;
				getFriends();
			}
		});
	}
	/**
	 * Returns true only when every client in the adapter's list is checked, including when that
	 * list is empty.
	 */
	public boolean checkAllS() {
		boolean isAll = true;
		for(Client c:adapter.clients){
			if(!c.isChecked()){
				isAll = false;
			}
		}
		return isAll;
	}

	/**
	 * Derives allSelect and the icon from the actual ticks rather than toggling, so they match the
	 * list after any single change.
	 */
	public void setBg() {
		if (checkAllS()) {
			allSelect = true;
			all_select.setBackgroundResource(R.drawable.rbtn_p_select);
		} else {
			allSelect = false;
			all_select.setBackgroundResource(R.drawable.rbtn_n_select);
		}
	}

	/**
	 * Applies the current allSelect value to every loaded client and updates the icon. It redraws
	 * the list only if the adapter exists, because the adapter is not built until the first
	 * successful load.
	 */
	private void checkAll() {
		for(Client c:clients){
			if (allSelect) {
				c.setChecked(true);
			} else {
				c.setChecked(false);
			}
		}
		if (allSelect) {
			all_select.setBackgroundResource(R.drawable.rbtn_p_select);
		} else {
			all_select.setBackgroundResource(R.drawable.rbtn_n_select);
		}

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
