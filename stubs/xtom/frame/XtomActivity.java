// Stand-in for the xtom.frame base library's XtomActivity.
package xtom.frame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.net.XtomNetTask;

/**
 * Screen base. The screen sets its layout before super.onCreate, which then runs the hooks
 * getExras, findView and setListener in that order. Back goes to onKeyBack.
 */
public abstract class XtomActivity extends Activity {
	protected Activity mContext;
	protected Intent mIntent;
	protected InputMethodManager mInputMethodManager;
	public XtomImageWorker imageWorker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mIntent = getIntent();
		mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imageWorker = new XtomImageWorker(this);
		XtomActivityManager.add(this);
		getExras();
		findView();
		setListener();
	}

	@Override
	protected void onDestroy() {
		XtomActivityManager.remove(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return onKeyBack();
		return super.onKeyDown(keyCode, event);
	}

	/** Back key: closes the screen; return true when the key is consumed. */
	protected boolean onKeyBack() {
		finish();
		return true;
	}

	/** Hook for plain xtom tasks; no worker here runs them, two map screens override it. */
	protected void callAfterDataBack(XtomNetTask netTask) {
	}

	/** Reads the starting intent's extras (mIntent). */
	protected void getExras() {
	}

	protected void findView() {
	}

	protected void setListener() {
	}

	protected boolean isNull(String str) {
		return XtomObject.isEmpty(str);
	}

	protected void log_v(String msg) {
		XtomObject.log(Log.VERBOSE, this, msg);
	}

	protected void log_d(String msg) {
		XtomObject.log(Log.DEBUG, this, msg);
	}

	protected void log_i(String msg) {
		XtomObject.log(Log.INFO, this, msg);
	}

	protected void log_w(String msg) {
		XtomObject.log(Log.WARN, this, msg);
	}
}
