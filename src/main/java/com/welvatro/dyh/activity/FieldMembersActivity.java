/*
 * Shows a paged, refreshable list of members for the fishing spot passed in the intent, and lets
 * the current user, when they are that spot's client, select members and send member operations.
 * Each list load, member removal, key-type change and speak change goes through getNetWorker() and
 * returns through the callback methods, which are keyed on the request type. Every operation that
 * succeeds resets page to 0 and reloads the first page. The shared mClients list backs the
 * adapter, so checked state read by getSelectedIds comes from the same objects the list shows.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.FieldMemberAdapter;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingInfor;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class FieldMembersActivity extends DyhActivity {
	private FishingInfor infor;
	private String cliend_id;
	private ImageButton titleLeft;
	private Button titleRight;
	private TextView titleText;
	private FieldMemberAdapter mAdapter;
	private XtomListView listView;
	private XtomRefreshLoadmoreLayout layout;
	private ProgressBar progressBar;
	private ArrayList<Client> mClients = new ArrayList<Client>();

	/**
	 * Starts at 0 and is advanced or reset by StartListener; it is sent as the page parameter of
	 * each list request.
	 */
	private int page; // 请求的页数
	private String token;
	private View bottom;
	private TextView director;
	private View view;
	private TextView speak;

	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fieldmembers);
		super.onCreate(savedInstanceState);

		User user = DyhApplication.getInstance().getUser();
		token = user.getToken();
		// Uses infor, so getExras must already have filled it when this line runs; page is still 0
		// here, so the first request asks for page "0".
		getNetWorker().clientList(token, "6", infor.getId(), "无", page + "");
	}

	/**
	 * Returns false when the intent carried no cliend_id, because equals(null) is false.
	 */
	public boolean isSelf() {
		User user = DyhApplication.getInstance().getUser();
		return user.getId().equals(this.cliend_id);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case DATA_REMOVE:
			showProgressDialog("正在删除成员");
			break;
		case CHANGE_KEYTYPE:
			showProgressDialog("正在保存");
			break;
		case CLIENT_SPEAK_OPERATE:
			showProgressDialog("正在保存禁言信息");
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
		case CLIENT_LIST: {
			progressBar.setVisibility(View.GONE);
			layout.setVisibility(View.VISIBLE);
			// The bottom bar's visibility is set again after every list load, from the spot's key
			// type.
			initBottom();
			break;
		}
		case DATA_REMOVE:
			cancelProgressDialog();
			break;
		case CHANGE_KEYTYPE:
		case CLIENT_SPEAK_OPERATE:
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
		case CLIENT_LIST: {
			HemaPageArrayResult<Client> clients = (HemaPageArrayResult<Client>) baseResult;
			ArrayList<Client> blogs = clients.getObjects();
			// Page 0 replaces the list, and a short page ends paging: with sys_pagesize 20 and 15
			// rows back, load-more is turned off. Later pages append, and an empty page turns
			// load-more off.
			if (page == 0) {
				layout.refreshSuccess();
				mClients.clear();
				mClients.addAll(blogs);

				DyhApplication application = DyhApplication.getInstance();
				int sys_pagesize = application.getSysInitInfo()
						.getSys_pagesize();
				if (blogs.size() < sys_pagesize) {
					layout.setLoadmoreable(false);
				} else {
					layout.setLoadmoreable(true);
				}
			} else {
				layout.loadmoreSuccess();
				if (blogs.size() > 0) {
					mClients.addAll(blogs);
				} else {
					layout.setLoadmoreable(false);
				}
			}
			freshData();
			break;
		}
		case DATA_REMOVE:
			// Any successful member operation reloads from the first page, so the list and its
			// checked states are rebuilt from the server.
			page = 0;
			getNetWorker().clientList(token, "6", infor.getId(), "无", "0");
			break;
		case CHANGE_KEYTYPE:
			page = 0;
			getNetWorker().clientList(token, "6", infor.getId(), "无",
					String.valueOf(page));
			break;
		case CLIENT_SPEAK_OPERATE:
			page = 0;
			getNetWorker().clientList(token, "6", infor.getId(), "无",
					String.valueOf(page));
			break;
		default:
			break;
		}
	}

	/**
	 * The adapter is created once and holds mClients itself, so later clear/addAll calls only need
	 * notifyDataSetChanged. The edit flag and key type are passed only at creation; later edit
	 * changes go through setEdit.
	 */
	private void freshData() {
		if (mAdapter == null) {
			mAdapter = new FieldMemberAdapter(FieldMembersActivity.this,
					mClients, isEdit, infor.getKeytype());
			mAdapter.setEmptyString("亲，暂时没有成员哦");
			listView.setAdapter(mAdapter);
		} else {
			mAdapter.setEmptyString("亲，暂时没有成员哦");
			mAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask
				.getHttpInformation();
		switch (information) {
		case CLIENT_LIST: {
			// Reads the page that was actually requested rather than the field, which may already
			// have moved.
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				// Undoes the increment from onStartLoadmore, so the next load-more asks for the
				// same page again: a failed page 2 leaves page at 1, and the retry asks for 2.
				this.page--;
				layout.loadmoreFailed();
			}
			break;
		}
		case DATA_REMOVE:
			showTextDialog(baseResult.getMsg());
			break;
		case CHANGE_KEYTYPE:
		case CLIENT_SPEAK_OPERATE:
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
		case CLIENT_LIST: {
			String page = netTask.getParams().get("page");
			if ("0".equals(page)) {
				layout.refreshFailed();
				freshData();
			} else {
				this.page--;
				layout.loadmoreFailed();
			}
			break;
		}
		case DATA_REMOVE:
			showTextDialog("删除失败!");
			break;
		case CHANGE_KEYTYPE:
		case CLIENT_SPEAK_OPERATE:
			showTextDialog("保存失败!");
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
		bottom = findViewById(R.id.bottom);
		speak = (TextView) findViewById(R.id.speak);
		view = findViewById(R.id.view);
		director = (TextView) findViewById(R.id.director);
	}

	@Override
	protected void getExras() {
		infor = (FishingInfor) mIntent.getSerializableExtra("infor");
		cliend_id = mIntent.getStringExtra("cliend_id");
	}

	@Override
	protected void setListener() {
		titleText.setText("钓场成员");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Only the spot's own client sees the manage button; for others it is hidden but still
		// takes up its space.
		if (isSelf()) {
			titleRight.setVisibility(View.VISIBLE);
			if (isEdit) {
				titleRight.setText("完成");
			} else {
				titleRight.setText("管理");
			}
		} else {
			titleRight.setVisibility(View.INVISIBLE);
		}
		layout.setOnStartListener(new StartListener());

		titleRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Label shows the state after toggling
				if (isEdit) {
					titleRight.setText("管理");
				} else {
					titleRight.setText("完成");
				}
				isEdit = !isEdit;
				if (mAdapter != null) {
					mAdapter.setEdit(isEdit);
				}
			}
		});

		// Sends the comma-joined ids of the checked members; nothing is sent when none are
		// checked.
		speak.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ids = getSelectedIds();
				if (isNull(ids)) {
					showTextDialog("请选择成员");
				} else {
					getNetWorker().clientSpeakOperate(token, "1", ids,
							infor.getId());
				}
			}
		});

		director.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String ids = getSelectedIds();
				if (isNull(ids)) {
					showTextDialog("请选择成员");
				} else {
					// Uses the same checked-member selection as the speak button.
					getNetWorker()
							.changeKeytype(token, infor.getId(), ids);
				}
			}
		});
	}

	/**
	 * Key type "2" shows the bar with only the speak button; "3" also shows the director button
	 * and its divider; any other value hides the bar.
	 */
	private void initBottom() {
		if ("2".equals(infor.getKeytype())) {
			bottom.setVisibility(View.VISIBLE);
			director.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		} else if ("3".equals(infor.getKeytype())) {
			director.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			bottom.setVisibility(View.VISIBLE);
		} else {
			bottom.setVisibility(View.GONE);
		}
	}

	/**
	 * Joins the client ids of checked members with commas in list order. For example, checked
	 * members a and c give "a,c". It returns null when none is checked.
	 */
	private String getSelectedIds() {
		String ids = null;
		for (Client client : mClients) {
			if (client.isChecked()) {
				if (isNull(ids)) {
					ids = client.getClient_id();
				} else {
					ids = ids + "," + client.getClient_id();
				}
			}
		}
		return ids;
	}

	private class StartListener implements
			XtomRefreshLoadmoreLayout.OnStartListener {

		@Override
		public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
			// A refresh always restarts at page 0; the success handler then replaces rather than
			// appends.
			page = 0;
			getNetWorker().clientList(token, "6", infor.getId(), "无",
					page + "");
		}

		@Override
		public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
			// Incremented before the request is sent; the failure handlers decrement it again.
			page++;
			getNetWorker().clientList(token, "6", infor.getId(), "无",
					page + "");
		}

	}

	private HemaButtonDialog removeDialog;

	/**
	 * Reuses a single dialog but gives it a new listener on each call, so confirming removes the
	 * id from the latest call.
	 */
	public void showRemoveDialog(String id) {
		if (removeDialog == null) {
			removeDialog = new HemaButtonDialog(mContext);
		}
		removeDialog.setText("是否删除好友？");
		removeDialog.setLeftButtonText("取消");
		removeDialog.setRightButtonText("确定");
		removeDialog.setButtonListener(new RemoveButtonListener(id));
		removeDialog.show();
	}

	private class RemoveButtonListener implements HemaButtonDialog.OnButtonListener {
		String id;

		RemoveButtonListener(String id) {
			this.id = id;
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			removeDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// On success, the DATA_REMOVE branch reloads the first page.
			getNetWorker().dataRemove(token, "5", id);
			removeDialog.cancel();
		}
	}
}
