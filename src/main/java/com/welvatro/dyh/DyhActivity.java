/*
 * Gives each screen one lazily made network worker and a listener that forwards every stage of
 * each request to overridable hooks, plus a reusable waiting dialog and a one-button message
 * dialog. A request made through getNetWorker reports its start, its end, a server success or
 * failure, and a failed request or unreadable reply, each to the matching hook. The hooks do
 * nothing unless a subclass overrides them.
 */
package com.welvatro.dyh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomActivity;

/**
 * Base of the app's screens: its DyhNetWorker reports each request to the callBack hooks
 * (before, after, server success, server failure, request failure), plus the waiting and message
 * dialogs.
 */
public abstract class DyhActivity extends XtomActivity {
	private DyhNetWorker netWorker;
	private ProgressDialog progressDialog;

	/**
	 * Built on first call and reused afterwards, so every request of this screen shares one worker
	 * and one listener.
	 */
	public DyhNetWorker getNetWorker() {
		if (netWorker == null) {
			netWorker = new DyhNetWorker(mContext);
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener(mContext));
		}
		return netWorker;
	}

	@Override
	public DyhApplication getApplicationContext() {
		return (DyhApplication) super.getApplicationContext();
	}

	/**
	 * One ProgressDialog is made and kept; later calls only change its text and show it again.
	 */
	public void showProgressDialog(String text) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	/**
	 * Does nothing if no waiting dialog has been made yet.
	 */
	public void cancelProgressDialog() {
		if (progressDialog != null)
			progressDialog.cancel();
	}

	public void showTextDialog(String text) {
		new AlertDialog.Builder(this).setMessage(text)
				.setPositiveButton("确定", null).show();
	}

	/** 银联支付结果，支付界面覆写 */
	public void paySuccess() {
	}

	public void payFail() {
	}

	/**
	 * The five hooks have empty bodies, so a screen overrides only the stages it needs.
	 */
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	/** failedType: 1 the request failed, 2 the reply could not be read. */
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	/**
	 * Turns each listener callback into the matching hook of the enclosing screen and drops the
	 * worker argument.
	 */
	private class NetTaskExecuteListener extends DyhNetTaskExecuteListener {

		NetTaskExecuteListener(Context mContext) {
			super(mContext);
		}

		@Override
		public void onPreExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			callBeforeDataBack(netTask);
		}

		@Override
		public void onPostExecute(HemaNetWorker netWorker, HemaNetTask netTask) {
			callAfterDataBack(netTask);
		}

		@Override
		public void onServerSuccess(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult baseResult) {
			callBackForServerSuccess(netTask, baseResult);
		}

		@Override
		public void onServerFailed(HemaNetWorker netWorker,
				HemaNetTask netTask, HemaBaseResult baseResult) {
			callBackForServerFailed(netTask, baseResult);
		}

		@Override
		public void onExecuteFailed(HemaNetWorker netWorker,
				HemaNetTask netTask, int failedType) {
			callBackForGetDataFailed(netTask, failedType);
		}
	}
}
