package com.welvatro.hm_FrameWork;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import xtom.frame.XtomAdapter;

/** List adapter base (made for a screen or a fragment) with a row that tells the list is empty. */
public abstract class HemaAdapter extends XtomAdapter {
	protected Fragment mFragment;
	private String emptyString = "列表为空";

	public HemaAdapter(Context mContext) {
		super(mContext);
	}

	public HemaAdapter(Fragment fragment) {
		super(fragment.getActivity());
		mFragment = fragment;
	}

	public void setEmptyString(String emptyString) {
		this.emptyString = emptyString;
	}

	/** A row showing the empty text, for getView to return when there is nothing to list. */
	public View getEmptyView(ViewGroup parent) {
		TextView view = new TextView(mContext);
		view.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		int padding = (int) (40 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setText(emptyString);
		return view;
	}
}
