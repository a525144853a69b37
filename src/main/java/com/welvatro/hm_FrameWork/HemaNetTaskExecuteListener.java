package com.welvatro.hm_FrameWork;

import android.content.Context;

import com.welvatro.hm_FrameWork.result.HemaBaseResult;

/**
 * Receives a task's progress on the main thread. failedType of onExecuteFailed: 1 the request
 * failed, 2 the reply could not be read. onAutoLoginFailed is offered every server failure
 * (failedType 0) first; returning true means it was handled and onServerFailed is skipped.
 */
public abstract class HemaNetTaskExecuteListener {
	protected Context mContext;

	public HemaNetTaskExecuteListener(Context mContext) {
		this.mContext = mContext;
	}

	public abstract void onPreExecute(HemaNetWorker netWorker,
			HemaNetTask netTask);

	public abstract void onPostExecute(HemaNetWorker netWorker,
			HemaNetTask netTask);

	public abstract void onServerSuccess(HemaNetWorker netWorker,
			HemaNetTask netTask, HemaBaseResult baseResult);

	public abstract void onServerFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, HemaBaseResult baseResult);

	public abstract void onExecuteFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, int failedType);

	public abstract boolean onAutoLoginFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, int failedType, HemaBaseResult baseResult);
}
