/*
 * Shows a paged list of clients fetched from the network, keeps the selected client ids and
 * nicknames, and returns them as comma-joined result extras. onCreate reads the user's token and
 * requests page 0. The network callbacks fill mClients and redraw the adapter. The pull-to-refresh
 * and load-more listener resets or advances page and requests again. The selection lists are
 * exposed through public methods to the adapter, which receives this activity. A return from the
 * search screen adds to the selection through flags on the application object, which onResume
 * reads.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.ToFriendsAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;
import xtom.frame.view.XtomRefreshLoadmoreLayout.OnStartListener;

public class ToFriendsActivity extends DyhActivity implements OnEditorActionListener {
	/**
	 * Only read by isSelf; nothing shown assigns it.
	 */
	private FishingInfor mFishInfor;
	private String token;
	private String id;
	/**
	 * Zero-based page index sent with each list request; the callbacks compare it against the
	 * "page" parameter echoed from the task.
	 */
	private int page;
	/**
	 * Backing list shared with the adapter, so it is cleared and appended in place rather than
	 * replaced.
	 */
	private ArrayList<Client> mClients = new ArrayList<Client>();
	/**
	 * Replaced in getExras by the list passed in the intent, so ids chosen on an earlier visit
	 * stay selected.
	 */
	private ArrayList<String> mSelectedCientsIds = new ArrayList<String>();
	private ArrayList<String> mSelectedNames = new ArrayList<String>();
	private ToFriendsAdapter mAdapter;

	// 界面控件
	private TextView titleText;
	private ImageButton titleLeft;
	private Button titleRight;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;

	private XtomListView listView;
	private String keyword;
	private TextView edittext;
	private TextView tvselectnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the views already exist when the base
		// activity's setup runs.
		setContentView(R.layout.activity_tofriend);
		super.onCreate(savedInstanceState);
		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		id = user.getId();
		// First request uses page 0, so its success takes the refresh branch and builds the
		// adapter.
		getClientList();
	}

	public boolean isSelf() {
		return (DyhApplication.getInstance().getUser()).getId()
				.equals(mFishInfor.getClient_id());
	}

	private void getClientList() {
		// The page is sent as a string; the callbacks read it back from the task's "page"
		// parameter to tell a refresh from a load-more.
		getNetWorker().clientList(token, 5 + "", 0 + "", "无", page + "");
	}

	protected void onResume() {
		// The flag is cleared right after use, so the searched friend is appended only once per
		// return from the search screen.
		if (DyhApplication.getInstance().isIssearchfriend()) {
			mSelectedCientsIds.add(DyhApplication.getInstance().getClient_id());
			mSelectedNames.add(DyhApplication.getInstance().getNickname());
			DyhApplication.getInstance().setIssearchfriend(false);
		}
		super.onResume();
	};

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			showProgressDialog("正在获取好友列表");
			break;
		case ACTIVITY_BLOG_LIST:
			showProgressDialog("正在获取帖子列表");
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
		case CLIENT_LIST:
			// The progress bar is hidden and the list shown after every client list reply, whether
			// it succeeded or failed.
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			cancelProgressDialog();
			break;
		case ACTIVITY_BLOG_LIST:
			cancelProgressDialog();
			break;
		default:
			break;
		}

	}

	public ArrayList<String> getmSelectedCientsIds() {
		return mSelectedCientsIds;
	}

	public void setSelectNum() {
		tvselectnum.setText(mSelectedCientsIds.size() + "");
	}

	public ArrayList<String> getmSelectedNames() {
		return mSelectedNames;
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST:
			// This local page shadows the field and holds the page this reply belongs to, not the
			// current one.
			String page = netTask.getParams().get("page");
			HemaPageArrayResult<Client> cResult = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> clients = cResult.getObjects();
			if ("0".equals(page)) { // 下拉刷新
				layout.refreshSuccess();
				mClients.clear();
				mClients.addAll(clients);
				DyhApplication application = DyhApplication.getInstance();
				int sysPagesize = application.getSysInitInfo().getSys_pagesize();
				// A short first page means nothing is left to load; e.g. with a system page size
				// of 20 and 12 clients returned, load-more is disabled.
				if (clients.size() < sysPagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else { // 上拉加载更多
				layout.loadmoreSuccess();
				// Load-more is turned off only when a later page comes back empty.
				if (clients.size() > 0) {
					mClients.addAll(clients);
				} else {
					layout.setLoadmoreable(false);
				}

			}
			freshData();
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the adapter on the first call and afterwards only notifies it, so the list view
	 * keeps one adapter over mClients.
	 */
	private void freshData() {
		if (mAdapter == null) {
			mAdapter = new ToFriendsAdapter(this, mClients);
			mAdapter.setEmptyString("亲，暂时没有好友哦");
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("亲，暂时没有好友哦");
			mAdapter.notifyDataSetChanged();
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
				freshData();
			} else {
				layout.loadmoreFailed();
				// Undoes the increment made by onStartLoadmore: if page went 0 to 1 and the
				// request for "1" fails, page returns to 0. The guard skips this when a refresh
				// has already reset page, so a late failure does not drive it to -1.
				if (String.valueOf(this.page).equals(page)) {
					this.page--;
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
		case CLIENT_LIST:
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				layout.loadmoreFailed();
				if (String.valueOf(this.page).equals(page)) {
					this.page--;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (Button) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
		edittext = (TextView) findViewById(R.id.edittext);
		tvselectnum = (TextView) findViewById(R.id.tvselectnum);
	}

	@Override
	protected void getExras() {
		// Only ids are restored from the intent; mSelectedNames starts empty each time.
		mSelectedCientsIds = mIntent.getStringArrayListExtra("selectedclientids");
	}

	/**
	 * Removes only the first matching id if the same id was added twice.
	 */
	public void removeClientId(String id) {
		mSelectedCientsIds.remove(id);
	}

	public void addClientId(String id) {
		mSelectedCientsIds.add(id);
	}

	@Override
	protected void setListener() {
		titleText.setText("@好友");
		titleLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleRight.setText("确定");
		titleRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent data = new Intent(mContext, PublicNewBlogActivity.class);

				// selected ids and nicknames are returned as comma-separated lists
				String to_cid = "";
				// Each item gets a trailing comma and the last one is cut off: ids 12 and 34
				// become "12,34,", then "12,34". An empty selection gives "".
				if (mSelectedCientsIds.size() > 0) {
					StringBuffer sb = new StringBuffer();
					for (String str : mSelectedCientsIds) {
						sb.append(str).append(",");
					}
					to_cid = sb.substring(0, sb.lastIndexOf(","));

				}
				String names = "";
				if (mSelectedNames.size() > 0) {
					StringBuffer sbn = new StringBuffer();
					for (String str : mSelectedNames) {
						sbn.append(str).append(",");
					}
					names = sbn.substring(0, sbn.lastIndexOf(","));

				}

				data.putExtra("to_cid", to_cid);
				data.putExtra("nicknames", names);
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.setOnStartListener(new StartListener());
		edittext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchRriendActivity.class);
				// Extras read by SearchRriendActivity; when its result comes back, onResume picks
				// it up through the application object, not through an activity result.
				intent.putExtra("searchtype", "2");
				intent.putExtra("keytype", "5");// 类型
				startActivity(intent);
			}

		});

	}

	private class StartListener implements OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// A refresh always restarts at page 0, so the success handler clears the list before
			// refilling it.
			page = 0;
			getClientList();
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// The page is advanced before the request; the failure handlers step it back.
			page += 1;
			getClientList();
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Search and Go actions are consumed by returning true; the keyboard is hidden only when
		// isNull does not judge the typed keyword empty.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_GO) {
			keyword = v.getText().toString();
			if (isNull(keyword)) {
			} else {
				mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
						0);

			}
			return true;
		}
		return false;
	}

}
