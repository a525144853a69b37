/*
 * Shows a paged list of items for the keytype and keyid taken from the intent, with
 * pull-to-refresh and load-more backed by the network worker. Each request carries its page as the
 * "page" parameter, and every callback branches on whether that value is "0" (refresh) or a later
 * page (load-more). When clientid equals the logged-in user's id, the right title button appears
 * and opens a confirm dialog. Confirming sends one remove request for every loaded item, and its
 * success reloads the list from page 0.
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
import com.welvatro.dyh.adapter.AnnounceAdapter;
import com.welvatro.dyh.model.Announce;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;
import com.welvatro.hm_FrameWork.result.HemaPageArrayResult;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;
import xtom.frame.view.XtomRefreshLoadmoreLayout;

public class AnnounceListActivity extends DyhActivity {
	private TextView titleText;
	private ImageButton titleLeft, titleRight;
	private ProgressBar progressBar;
	private XtomRefreshLoadmoreLayout layout;
	private String clientid;
	private String keyid;
	private String keytype;
	private XtomListView listView;
	private AnnounceAdapter announceAdapter;
	private HemaButtonDialog clearDialog;

	/**
	 * The adapter receives this same list instance, so changing it and then calling
	 * notifyDataSetChanged updates the view.
	 */
	private ArrayList<Announce> announces = new ArrayList<>();

	/**
	 * Index of the most recently requested page. Load-more increments it before the request, and a
	 * failed load-more decrements it so the next attempt asks for the same page again.
	 */
	private Integer currentPage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_announcelist);
		super.onCreate(savedInstanceState);
		// The first load uses page 0, so its result is handled as a refresh.
		getList(currentPage.toString());
	}

	private void getList(String page) {
		getNetWorker().announceList(keytype, keyid, page);
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				showProgressDialog("正在获取鱼讯");
				break;
			case DATA_REMOVE:
				showProgressDialog("正在删除");
				break;
		}
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				cancelProgressDialog();
				progressBar.setVisibility(View.GONE);
				layout.setVisibility(View.VISIBLE);
				break;
			case DATA_REMOVE:
				cancelProgressDialog();
				break;
		}
	}

	public boolean isSelf(){
		User user = DyhApplication.getInstance().getUser();
		String userId = user.getId();
		// Calls equals on the user's id, so a null clientid extra yields false and keeps the clear
		// button hidden.
		return userId.equals(clientid);

	}
	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
					// The clear button's visibility is set again on every successful list
					// response.
					if (isSelf()){//  自己看的
						titleRight.setVisibility(View.VISIBLE);
					}else {
						titleRight.setVisibility(View.GONE);
					}
				String page = netTask.getParams().get("page");
				HemaPageArrayResult<Announce> cResult = (HemaPageArrayResult<Announce>) baseResult;
				ArrayList<Announce> pageAnnounces = cResult.getObjects();
				// Page "0" replaces the whole list. With a system page size of 10, a first page of
				// 7 items disables load-more, while 10 items keeps it enabled. Later pages are
				// appended, and only an empty page stops load-more and shows the end-of-list
				// toast.
				if ("0".equals(page)) {
					layout.refreshSuccess();
					announces.clear();
					announces.addAll(pageAnnounces);
					int sysPagesize = getApplicationContext().getSysInitInfo().getSys_pagesize();
					if (pageAnnounces.size() < sysPagesize) {
						layout.setLoadmoreable(false);
					} else {
						layout.setLoadmoreable(true);
					}
				} else {
					layout.loadmoreSuccess();
					if (pageAnnounces.size() > 0) {
						announces.addAll(pageAnnounces);
					} else {
						layout.setLoadmoreable(false);
						XtomToastUtil.showShortToast(mContext, "已经到最后啦");
					}
				}
				freshData();
				break;
			case DATA_REMOVE:
				// After a removal, the list reloads from page 0 so it shows the server's current
				// state rather than the removed items.
				currentPage = 0;
				getList(currentPage.toString());
				break;
		}

	}

	private void freshData() {
		// The adapter is created once with the shared list and clientid. Later calls only refresh
		// the empty text and notify the adapter.
		if (announceAdapter == null) {
			announceAdapter = new AnnounceAdapter(this, announces,clientid);
			announceAdapter.setEmptyString("亲，没有鱼讯");
			listView.setAdapter(announceAdapter);
		} else {
			announceAdapter.setEmptyString("亲，没有鱼讯");
			announceAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask, HemaBaseResult baseResult) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				String page = netTask.getParams().get("page");
				// A failed refresh still redraws so the empty text can show. A failed later page
				// undoes the increment: if currentPage was 2, it drops to 1, and the next
				// load-more requests 2 again.
				if ("0".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					currentPage--;
					layout.loadmoreFailed();
				}
				break;
			case DATA_REMOVE:
				showTextDialog(baseResult.getMsg());
				break;
		}
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		DyhHttpInformation information = (DyhHttpInformation) netTask.getHttpInformation();
		switch (information) {
			case ANNOUNCE_LIST:
				String page = netTask.getParams().get("page");
				// Transport-level failures follow the same page handling as server-reported
				// failures.
				if ("0".equals(page)) {
					layout.refreshFailed();
					freshData();
				} else {
					currentPage--;
					layout.loadmoreFailed();
				}
				break;
			case DATA_REMOVE:
				showTextDialog("删除失败");
				break;
		}
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		titleRight = (ImageButton) findViewById(R.id.button_title_right);
		layout = (XtomRefreshLoadmoreLayout) findViewById(R.id.refreshLoadmoreLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void getExras() {
		keytype = mIntent.getStringExtra("keytype");
		keyid = mIntent.getStringExtra("keyid");
		clientid = mIntent.getStringExtra("clientid");
	}

	@Override
	protected void setListener() {
		titleText.setText("鱼讯");
		titleLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRight.setOnClickListener(new RightListener());
		layout.setOnStartListener(new XtomRefreshLoadmoreLayout.OnStartListener() {
			@Override
			public void onStartRefresh(XtomRefreshLoadmoreLayout v) {
				// Refresh always restarts from page 0. Load-more advances the counter before
				// sending the request.
				currentPage = 0;
				getList(currentPage.toString());
			}

			@Override
			public void onStartLoadmore(XtomRefreshLoadmoreLayout v) {
				currentPage++;
				getList(currentPage.toString());
			}
		});

	}

	private void showClearDialog() {
		// The dialog is built on first use and then reused.
		if (clearDialog == null) {
			clearDialog = new HemaButtonDialog(this);
			clearDialog.setText("您确定要清空吗？");
			clearDialog.setLeftButtonText("取消");
			clearDialog.setRightButtonText("清空");
			clearDialog.setButtonListener(new ButtonListener());
		}
		clearDialog.show();
	}

	private class ButtonListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			clear();
		}
	}
	
	/**
	 * Builds a comma-joined list of the ids of all currently loaded items, not of pages never
	 * fetched. For ids 5, 8 and 9 the buffer holds "5,8,9," and the last character is then
	 * deleted.
	 */
	public void clear(){
		// nothing to remove
		if (announces.isEmpty()) {
			return;
		}

		User user = DyhApplication.getInstance().getUser();
		String token = user.getToken();
		
		StringBuffer sb = new StringBuffer();
		for (Announce announce : announces) {
			sb.append(announce.getId()).append(",");
		}
		sb.delete(sb.length() - 1, sb.length());
		
		getNetWorker().dataRemove(token, "1", sb.toString());
	}

	private class RightListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			showClearDialog();
		}
	}
}
