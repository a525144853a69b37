/*
 * Scrolls a string leftward across the view one pixel per tick, driven by a Handler that reposts
 * message 0 every 5 ms while mStopMarquee is false. setText measures the string and starts ticking
 * after 500 ms, attaching restarts it after 10 ms, detaching stops it, and onDraw paints the
 * string at the current x offset.
 */
package com.welvatro.dyh.kongjian;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.welvatro.dyh.DyhUtil;

public class HorizonScrollTextView extends TextView {
private String mText; 
private float mCoordinateX = 000; 
private float mTextWidth; 
private boolean mStopMarquee;
int dip2px;
private int winWidth;

	public HorizonScrollTextView(Context context, AttributeSet attrs) { 
		super(context, attrs); 
		 dip2px = DyhUtil.dip2px(context, 14);
	} 
	public void setText(String mText) { 
		this.mText = mText; 
		mTextWidth = getPaint().measureText(mText); 
		Log.d("mTextWidth", mTextWidth+"");
		// Removing the pending tick first keeps a single loop running, so repeated setText calls
		// don't multiply the scroll speed.
		if(mHandler.hasMessages(0)) mHandler.removeMessages(0);
		mHandler.sendEmptyMessageDelayed(0, 500); 
	} 
	public void setWindowWidth(int w) {
		this.winWidth = w;
	}

	@Override 
	protected void onAttachedToWindow() { 
		mStopMarquee = false; 
		if ((mText != null) && (!mText.isEmpty())) { 
			if(mHandler.hasMessages(0)) mHandler.removeMessages(0);
			mHandler.sendEmptyMessageDelayed(0, 10); 
		} 
		super.onAttachedToWindow(); 
	} 
	@Override 
	protected void onDetachedFromWindow() { 
		mStopMarquee = true; 
		if(mHandler.hasMessages(0)) mHandler.removeMessages(0);
		super.onDetachedFromWindow(); 
	} 
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		if ((mText != null) && (!mText.isEmpty())) 
			canvas.drawText(mText, mCoordinateX, dip2px, getPaint()); 
	} 
	private Handler mHandler = new Handler() { 
		@Override 
		public void handleMessage(Message msg) { 
			switch (msg.what) { 
				case 0: 
					// Text wholly off the left edge wraps to winWidth; e.g. width 200, winWidth
					// 480: x runs from 0 down to -201, then jumps to 480 and keeps falling.
					if (Math.abs(mCoordinateX) > mTextWidth) { 
						if(mCoordinateX >= 0) mCoordinateX--;
						else mCoordinateX = winWidth;
						invalidate();
						if (!mStopMarquee) 
							sendEmptyMessageDelayed(0, 5); 
					} else { 
						mCoordinateX--; 
						invalidate();
						if (!mStopMarquee) 
							sendEmptyMessageDelayed(0, 5); 
					} 
					break; 
			} 
			super.handleMessage(msg); 
		} 
	}; 
}
