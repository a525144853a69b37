package com.welvatro.dyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import xtom.frame.view.XtomListView;

/**
 * The list of MaplistView2. Its header (an HListViewHeader) is as tall as the part of the map the
 * list covers; tapping the header, or pulling the list down from its top, lowers the list again.
 */
public class HListView extends XtomListView {
	private HListViewHeader header;
	private MaplistView2 maplistView;
	private float downY;

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new HListViewHeader(context);
		addHeaderView(header);
	}

	public void setHeadViewListener(View.OnClickListener listener) {
		header.setOnClickListener(listener);
	}

	public void setMaplistView(MaplistView2 maplistView) {
		this.maplistView = maplistView;
	}

	public void setHeadheight(int height) {
		header.setVisiableHeight(height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getRawY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && maplistView != null
				&& header.getVisiableHeight() > 0 && getFirstVisiblePosition() == 0
				&& header.getTop() == 0 && ev.getRawY() - downY > header.getVisiableHeight() / 4) {
			downY = Float.MAX_VALUE;
			maplistView.closeStretchView2();
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
