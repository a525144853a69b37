/*
 * Passes the endpoint's id, URL and description, with the params and files, to XtomNetTask, and
 * keeps the endpoint for getHttpInformation.
 */
package com.welvatro.hm_FrameWork;

import java.util.HashMap;

import xtom.frame.net.XtomNetTask;

/** A request to one HemaHttpInfomation endpoint; subclasses read the reply in parse. */
public abstract class HemaNetTask extends XtomNetTask {
	private HemaHttpInfomation information;

	public HemaNetTask(HemaHttpInfomation information,
			HashMap<String, String> params) {
		// No files: HemaNetWorker then sends a URL-encoded form.
		this(information, params, null);
	}

	public HemaNetTask(HemaHttpInfomation information,
			HashMap<String, String> params, HashMap<String, String> files) {
		super(information.getId(), information.getUrlPath(), params, files,
				information.getDescription());
		this.information = information;
	}

	public HemaHttpInfomation getHttpInformation() {
		return information;
	}
}
