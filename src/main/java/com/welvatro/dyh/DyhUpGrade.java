/*
 * Downloads an update package to a temporary file and, once the download finishes, hands that file
 * to the system package installer. upGrade builds a save path from the version and starts an
 * XtomFileDownLoader. The inner listener then drives the UI through the loader's callbacks. It
 * shows a progress dialog on start and dismisses it on success or failure, keeping it in the outer
 * progressDialog field that both classes share.
 */
package com.welvatro.dyh;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welvatro.dyh.model.SysInitInfo;

import java.io.File;

import xtom.frame.fileload.XtomFileDownLoader;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomToastUtil;

/** Downloads the latest APK the server names and hands it to the system installer. */
public class DyhUpGrade {
	private Context mContext;
	private ProgressDialog progressDialog;

	public DyhUpGrade(Context mContext) {
		this.mContext = mContext;
	}

	public void upGrade(SysInitInfo sysInitInfo) {
		// The file name carries the server's version string, so version 2.1 is saved as the temp
		// directory path followed by dyh_2.1.apk, and each version gets its own file.
		String savePath = XtomFileUtil.getTempFileDir(mContext) + "dyh_" + sysInitInfo.getAndroid_last_version()
				+ ".apk";
		XtomFileDownLoader loader = new XtomFileDownLoader(sysInitInfo.getAndroid_update_url(), savePath);
		loader.setXtomDownLoadListener(new DownLoadListener(savePath));
		loader.start();
	}

	/**
	 * Keeps the save path so that onSuccess can point the installer at the same file the loader
	 * wrote.
	 */
	private class DownLoadListener implements XtomFileDownLoader.XtomDownLoadListener {
		private String savePath;

		DownLoadListener(String savePath) {
			this.savePath = savePath;
		}

		@Override
		public void onStart(XtomFileDownLoader loader) {
			progressDialog = ProgressDialog.show(mContext, null, "正在下载新版本");
		}

		@Override
		public void onLoading(XtomFileDownLoader loader) {
		}

		@Override
		public void onSuccess(XtomFileDownLoader loader) {
			// progressDialog is assigned in onStart, so this dismiss expects onStart to have run
			// for this download first.
			progressDialog.dismiss();
			Intent it = new Intent(Intent.ACTION_VIEW);
			it.setDataAndType(Uri.fromFile(new File(savePath)), "application/vnd.android.package-archive");
			// The context passed in need not be an Activity, and starting an activity from a
			// non-Activity context requires a new task.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(it);
		}

		@Override
		public void onFailed(XtomFileDownLoader loader) {
			progressDialog.dismiss();
			XtomToastUtil.showShortToast(mContext, "下载失败");
		}
	}
}
