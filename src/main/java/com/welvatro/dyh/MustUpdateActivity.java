/*
 * Blocks use of the app until the user upgrades. onCreate reads the startup info from the
 * application and shows a two-button dialog. Cancel closes the dialog and exits through
 * DyhUtil.exit. Upgrade hands the startup info to a DyhUpGrade that is created on first use. The
 * network callbacks and view hooks are left empty.
 */
package com.welvatro.dyh;

import android.os.Bundle;

import com.welvatro.dyh.model.SysInitInfo;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

public class MustUpdateActivity extends DyhActivity {
	private DyhUpGrade upGrade;
	private HemaButtonDialog updateDialog;
	private SysInitInfo sysInitInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mustupdate);
		super.onCreate(savedInstanceState);
		// Read once here, after super.onCreate; the upgrade button passes this same object to
		// DyhUpGrade.
		sysInitInfo = getApplicationContext()
				.getSysInitInfo();
		showUpdateDialog();
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}

	@Override
	protected void findView() {
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
	}

	private class ButtonListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			DyhUtil.exit(mContext);
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// Created on the first upgrade tap and reused if the dialog is shown and tapped again.
			if (upGrade == null) {
				upGrade = new DyhUpGrade(MustUpdateActivity.this);
			}
			upGrade.upGrade(sysInitInfo);
		}

	}

	public void showUpdateDialog() {
		// The dialog is built and wired once, and later calls only show it again.
		if (updateDialog == null) {
			updateDialog = new HemaButtonDialog(this);
			updateDialog.setText("请升级到最新版本\n否则将无法使用");
			updateDialog.setLeftButtonText("取消");
			updateDialog.setRightButtonText("升级");
			updateDialog.setButtonListener(new ButtonListener());
		}
		updateDialog.show();
	}
}
