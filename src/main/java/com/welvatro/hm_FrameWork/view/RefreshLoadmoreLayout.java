package com.welvatro.hm_FrameWork.view;

import android.content.Context;
import android.util.AttributeSet;

import xtom.frame.view.XtomRefreshLoadmoreLayout;

/** The app's pull-to-refresh / load-more layout, used from layout files. */
public class RefreshLoadmoreLayout extends XtomRefreshLoadmoreLayout {

	public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
