/*
 * Reacts to a failed automatic login during a network task: a failure of type 0 whose result
 * carries error code 102 closes every open activity and starts LoginActivity. The class stays
 * abstract, leaving the other callbacks to subclasses.
 */
package com.welvatro.dyh;

import android.content.Context;
import android.content.Intent;

import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.HemaNetTaskExecuteListener;
import com.welvatro.hm_FrameWork.HemaNetWorker;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import xtom.frame.XtomActivityManager;

/**
 * 网络任务执行监听者(登录失效)
 * 
 */
public abstract class DyhNetTaskExecuteListener extends
		HemaNetTaskExecuteListener {
	public DyhNetTaskExecuteListener(Context mContext) {
		super(mContext);
	}

	@Override
	public boolean onAutoLoginFailed(HemaNetWorker netWorker,
			HemaNetTask netTask, int failedType, HemaBaseResult baseResult) {
		Intent it;
		switch (failedType) {
		case 0:
			// True is returned only for error code 102 under failure type 0; any other type or
			// code returns false.
			switch (baseResult.getError_code()) {
			case 102: // 登录失效
				XtomActivityManager.finishAll();
				it = new Intent(mContext, LoginActivity.class);
				mContext.startActivity(it);
				return true;
			default:
				return false;
			}
		default:
			return false;
		}
	}
}
