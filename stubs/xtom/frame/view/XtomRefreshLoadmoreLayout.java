// Stand-in for the xtom.frame base library's XtomRefreshLoadmoreLayout: pull-to-refresh and load-more around a list.
package xtom.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps its one child (a list or other scrolling view): pulling down while the child is at its top
 * starts a refresh, scrolling the child to its end starts a load-more. The caller ends them with
 * refreshSuccess/refreshFailed and loadmoreSuccess/loadmoreFailed.
 */
public class XtomRefreshLoadmoreLayout extends LinearLayout implements
		ViewTreeObserver.OnScrollChangedListener {
	private final TextView header;
	private final TextView footer;
	private final int threshold;
	private final int touchSlop;
	private View content;
	private OnStartListener onStartListener;
	private boolean refreshable = true;
	private boolean loadmoreable = true;
	private boolean working;
	private float downY;

	public XtomRefreshLoadmoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("正在加载...");
		footer.setVisibility(GONE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		content = getChildAt(0);
		content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, threshold));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}

	/** Starts a load-more when the child has been scrolled to its end. */
	@Override
	public void onScrollChanged() {
		if (loadmoreable && !working && isShown()
				&& content.canScrollVertically(-1)
				&& !content.canScrollVertically(1)) {
			working = true;
			footer.setVisibility(VISIBLE);
			onStartListener.onStartLoadmore(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && refreshable
				&& !working && ev.getY() - downY > touchSlop
				&& !content.canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshable || working) {
			return false;
		}
		int pulled = (int) Math.max(0, ev.getY() - downY) / 2;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			setHeader(pulled, pulled < threshold ? "下拉刷新" : "松开刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulled < threshold) {
				setHeader(0, null);
			} else {
				working = true;
				setHeader(threshold, "正在刷新...");
				onStartListener.onStartRefresh(this);
			}
			break;
		}
		return true;
	}

	private void setHeader(int height, String text) {
		header.getLayoutParams().height = height;
		header.setText(text);
		header.requestLayout();
	}

	public void refreshSuccess() {
		stopRefresh();
	}

	public void refreshFailed() {
		stopRefresh();
	}

	public void stopRefresh() {
		working = false;
		setHeader(0, null);
	}

	public void loadmoreSuccess() {
		loadmoreFailed();
	}

	public void loadmoreFailed() {
		working = false;
		footer.setVisibility(GONE);
	}

	public void setRefreshable(boolean refreshable) {
		this.refreshable = refreshable;
	}

	public void setLoadmoreable(boolean loadmoreable) {
		this.loadmoreable = loadmoreable;
	}

	public void setOnStartListener(OnStartListener onStartListener) {
		this.onStartListener = onStartListener;
	}

	public OnStartListener getOnStartListener() {
		return onStartListener;
	}

	public interface OnStartListener {
		void onStartRefresh(XtomRefreshLoadmoreLayout v);

		void onStartLoadmore(XtomRefreshLoadmoreLayout v);
	}
}
