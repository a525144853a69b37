// Stand-in for the xtom.frame base library's XtomFragment.
package xtom.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import xtom.frame.image.load.XtomImageWorker;

/**
 * Fragment base. The fragment sets its layout before super.onCreate, which then runs findView
 * and setListener; the inflated layout is the fragment's view.
 */
public abstract class XtomFragment extends Fragment {
	private View rootView;
	public XtomImageWorker imageWorker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageWorker = new XtomImageWorker(getActivity());
		findView();
		setListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return rootView;
	}

	public void setContentView(int layoutResID) {
		rootView = LayoutInflater.from(getActivity()).inflate(layoutResID, null);
	}

	public View findViewById(int id) {
		return rootView.findViewById(id);
	}

	protected abstract void findView();

	protected abstract void setListener();

	protected boolean isNull(String str) {
		return XtomObject.isEmpty(str);
	}

	protected void log_i(String msg) {
		XtomObject.log(Log.INFO, this, msg);
	}

}
