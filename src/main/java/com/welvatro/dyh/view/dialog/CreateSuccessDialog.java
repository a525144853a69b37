/*
 * Builds a non-cancelable alert with two buttons and shows it in the constructor, so
 * setButtonListener runs after the dialog is already up. That works because each click handler
 * reads buttonListener at click time. The negative button hands this wrapper to the listener; the
 * positive one passes nothing.
 */
package com.welvatro.dyh.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Tells that a place was submitted; shown as soon as it is made. */
public class CreateSuccessDialog {
	private AlertDialog dialog;
	private OnButtonListener buttonListener;

	public CreateSuccessDialog(Context context) {
		// Not cancelable: back or an outside touch does not close it, so one of the buttons must
		// be pressed.
		dialog = new AlertDialog.Builder(context).setMessage("提交成功").setCancelable(false)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (buttonListener != null)
							buttonListener.onLeftButtonClick(CreateSuccessDialog.this);
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (buttonListener != null)
							buttonListener.onRightButtonClick();
					}
				}).create();
		dialog.show();
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public interface OnButtonListener {
		void onLeftButtonClick(CreateSuccessDialog dialog);

		void onRightButtonClick();
	}
}
