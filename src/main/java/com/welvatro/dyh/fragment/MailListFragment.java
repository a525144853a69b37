/*
 * Shows contact counts fetched from the server in a list, and lets the adapter remove friends.
 * Counts are requested on every resume, and the success of any other request, such as a friend
 * removal, triggers a new count request, so the list is rebuilt after each change. Errors are
 * shown as dialogs and do not retry.
 */
package com.welvatro.dyh.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhFragment;
import com.welvatro.dyh.DyhHttpInformation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.MailListAdapter;
import com.welvatro.dyh.model.JoinfieldNum;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaArrayResult;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

/**
 * 通讯录：好友、钓场、群组的数量和最近聊过的人。
 */
public class MailListFragment extends DyhFragment {
	private TextView titleText;
	private XtomListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_maillist);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the counts are fetched again each time it becomes
		// visible; this assumes a logged-in user.
		getNetWorker().joinfieldNum(DyhApplication.getInstance().getUser().getToken());
	}

	/**
	 * Called by the adapter; the success branch below fetches the counts again once the removal
	 * succeeds.
	 */
	public void friendRemove(String friendid) {
		getNetWorker().friendRemove(DyhApplication.getInstance().getUser().getToken(),
				friendid);
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		listView = (XtomListView) findViewById(R.id.listview);
	}

	@Override
	protected void setListener() {
		titleText.setText("通讯录");
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		if (netTask.getHttpInformation() == DyhHttpInformation.GET_JOINFIELD_NUM) {
			ArrayList<JoinfieldNum> nums = ((HemaArrayResult<JoinfieldNum>) baseResult)
					.getObjects();
			// A new adapter is created for each reply instead of updating an existing one.
			listView.setAdapter(new MailListAdapter(this, listView, nums));
		} else {
			// Any successful request other than the count fetch, for example friendRemove, is
			// followed by a new count fetch.
			getNetWorker().joinfieldNum(DyhApplication.getInstance().getUser().getToken());
		}
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
		showTextDialog(baseResult.getMsg());
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
		showTextDialog("网络连接失败");
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}
}
