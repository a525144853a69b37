/*
 * Wraps an AlertDialog whose two buttons pass clicks to a listener and do not close it. The
 * constructor shows the dialog before it wires the buttons, and the setters change the text and
 * buttons after that.
 */
package com.welvatro.hm_FrameWork.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * A message with a left and a right button, shown as soon as it is made. A click goes to the
 * OnButtonListener; the dialog stays open until cancel().
 */
public class HemaButtonDialog {
	private AlertDialog dialog;
	private OnButtonListener buttonListener;

	public HemaButtonDialog(Context context) {
		dialog = new AlertDialog.Builder(context).setMessage("")
				.setNegativeButton("取消", null).setPositiveButton("确定", null)
				.create();
		// The dialog must be shown first, because AlertDialog creates its buttons only when shown
		// and getButton returns null before that.
		dialog.show();
		// This listener replaces the button's own click handler, which would dismiss the dialog,
		// so a click leaves it open; if no listener is set, a click does nothing.
		getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null)
					buttonListener.onLeftButtonClick(HemaButtonDialog.this);
			}
		});
		getRightButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (buttonListener != null)
					buttonListener.onRightButtonClick(HemaButtonDialog.this);
			}
		});
	}

	private Button getLeftButton() {
		return dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
	}

	private Button getRightButton() {
		return dialog.getButton(AlertDialog.BUTTON_POSITIVE);
	}

	/**
	 * Replaces the empty message that was given when the dialog was built.
	 */
	public void setText(String text) {
		dialog.setMessage(text);
	}

	public void setLeftButtonText(String text) {
		getLeftButton().setText(text);
	}

	public void setRightButtonText(String text) {
		getRightButton().setText(text);
	}

	public void setRightButtonTextColor(int color) {
		getRightButton().setTextColor(color);
	}

	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}

	public void show() {
		dialog.show();
	}

	public void cancel() {
		dialog.cancel();
	}

	public interface OnButtonListener {
		void onLeftButtonClick(HemaButtonDialog dialog);

		void onRightButtonClick(HemaButtonDialog dialog);
	}
}
