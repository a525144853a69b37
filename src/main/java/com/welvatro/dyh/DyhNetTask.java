/*
 * Request task for the app's endpoints that holds the endpoint and its parameters, with an
 * optional map of files to upload. Subclasses such as DyhNetWorker.Task supply the reply parsing.
 */
package com.welvatro.dyh;

import com.welvatro.hm_FrameWork.HemaNetTask;

import java.util.HashMap;

/**
 * 钓友会接口请求任务
 */
public abstract class DyhNetTask extends HemaNetTask {
	public DyhNetTask(DyhHttpInformation information,
			HashMap<String, String> params) {
		super(information, params);
	}

	public DyhNetTask(DyhHttpInformation information,
			HashMap<String, String> params, HashMap<String, String> files) {
		super(information, params, files);
	}
}
