/*
 * Gives each fragment the same network worker, dialogs and request-stage callbacks as DyhActivity,
 * with the hosting activity as the context. Unlike in DyhActivity, the five hooks are abstract, so
 * each subclass must implement all of them. NetTaskExecuteListener forwards every worker callback
 * to the matching hook.
 */
package com.welvatro.dyh;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomFragment;

/** Base of the app's fragments, with the same request callbacks and dialogs as DyhActivity. */
public abstract class DyhFragment extends XtomFragment {
	private DyhNetWorker netWorker;
	private ProgressDialog progressDialog;

	/**
	 * Made on first call with getActivity(), which is null before the fragment is attached, so the
	 * first call belongs after attachment. Later calls return the cached worker with its original
	 * context.
	 */
	public DyhNetWorker getNetWorker() {
		if (netWorker == null) {
			netWorker = new DyhNetWorker(getActivity());
			netWorker.setOnTaskExecuteListener(new NetTaskExecuteListener(getActivity()));
		}
		return netWorker;
	}

	/**
	 * Reuses one ProgressDialog, made on first call with the hosting activity.
	 */
	public void showProgressDialog(String text) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(text);
		progressDialog.show();
	}

	public void cancelProgressDialog() {
		// Does nothing if no waiting dialog has been made yet.
		if (progressDialog != null)
			progressDialog.cancel();
	}

	public void showTextDialog(String text) {
		new AlertDialog.Builder(getActivity()).setMessage(text)
				.setPositiveButton("确定", null).show();
	}

	/**
	 * Abstract, so every fragment must handle each request stage, even if only with an empty body.
	 */
	protected abstract void callBeforeDataBack(HemaNetTask netTask);

	protected abstract void callAfterDataBack(HemaNetTask netTask);

	protected abstract void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult);

	protected abstract void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult);

	protected abstract void callBackForGetDataFailed(HemaNetTask netTask,
			int failedType);

	/**
	 * Routes worker callbacks to the fragment's hooks and drops the worker argument.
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
