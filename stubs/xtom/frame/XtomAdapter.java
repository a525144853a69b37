// Stand-in for the xtom.frame base library's XtomAdapter.
package xtom.frame;

import android.content.Context;
import android.util.Log;
import android.widget.BaseAdapter;

/** List adapter base holding the context it inflates and starts screens with. */
public abstract class XtomAdapter extends BaseAdapter {
	protected Context mContext;

	public XtomAdapter(Context mContext) {
		this.mContext = mContext;
	}

	protected boolean isNull(String str) {
		return XtomObject.isEmpty(str);
	}

	protected void log_i(String msg) {
		XtomObject.log(Log.INFO, this, msg);
	}

}
