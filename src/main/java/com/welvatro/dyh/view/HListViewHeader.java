/*
 * A list header whose visible height is set directly. The inflated content sits in a container
 * that starts at zero height at the bottom of this layout, and setVisiableHeight grows or shrinks
 * it, clamping negative values to 0. setState only records one of the three state constants and
 * ignores a repeat of the current one.
 */
package com.welvatro.dyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.welvatro.dyh.R;

public class HListViewHeader extends LinearLayout {
	
	 public final static int STATE_NORMAL = 0;
	 public final static int STATE_READY = 1;
	 public final static int STATE_REFRESHING = 2;
	 
	private int mState = STATE_NORMAL;
	private LinearLayout mContainer;
	
	public HListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	
	public HListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {

		// 上方空白 可以通过管理它的高度来调整高度
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hlistview_header, null);
		addView(mContainer, lp);
		// Bottom gravity keeps the content pinned to the lower edge as the container's height
		// changes.
		setGravity(Gravity.BOTTOM);//向下走

	}
	
	public void setState(int state) {
		
		if (state == mState)
			return;
		mState = state;
		
	}
	
	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		
		// The params are the LinearLayout ones passed in addView, so the cast holds and only the
		// height is changed.
		LayoutParams lp = (LayoutParams)mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);

	}
	
	public int getVisiableHeight() {
		
		// Returns the laid-out height, which lags behind a setVisiableHeight call until the next
		// layout pass.
		return mContainer.getHeight();
	}
	

}
