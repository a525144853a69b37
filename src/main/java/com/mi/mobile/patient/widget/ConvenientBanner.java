/*
 * Shows a list of items as swipeable pages and keeps a row of dots in step with the page shown.
 * setPages installs a CBPageAdapter and builds one dot per item. Every page change, whether from a
 * swipe or from the timer, reaches showIndicator through the page listener, which repaints the
 * dots. The dots show no image until setPageIndicator supplies the two drawables. startTurning and
 * stopTurning start and cancel the self-posting turn runnable.
 */
package com.mi.mobile.patient.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/** A banner: pages in a ViewPager that can turn by themselves, with a row of page dots at the bottom. */
public class ConvenientBanner<T> extends FrameLayout {
	private ViewPager viewPager;
	private LinearLayout indicator;
	private int[] indicatorIds;
	private List<ImageView> dots = new ArrayList<ImageView>();
	private long turningTime;
	/**
	 * Advances one page and then posts itself again after turningTime, so it keeps running until
	 * removeCallbacks cancels it. With 3 pages and page 2 shown, (2 + 1) % 3 = 0 wraps back to the
	 * first page. With no adapter or no pages it only reposts.
	 */
	private final Runnable turn = new Runnable() {
		@Override
		public void run() {
			int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
			if (count > 0)
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
			postDelayed(this, turningTime);
		}
	};

	public ConvenientBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator();
			}
		});
	}

	public ConvenientBanner<T> setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> datas) {
		viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, datas));
		// Old dots are dropped first, so a second call leaves exactly one dot per item of the new
		// list.
		dots.clear();
		indicator.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 0, 5, 10);
			indicator.addView(dot);
			dots.add(dot);
		}
		showIndicator();
		return this;
	}

	/** Dot drawables: [0] for the other pages, [1] for the page shown. */
	public ConvenientBanner<T> setPageIndicator(int[] indicatorIds) {
		this.indicatorIds = indicatorIds;
		showIndicator();
		return this;
	}

	/**
	 * Paints the dot at the current item with indicatorIds[1] and every other dot with
	 * indicatorIds[0], so the array needs at least two entries; until setPageIndicator is called
	 * it returns at once.
	 */
	private void showIndicator() {
		if (indicatorIds == null)
			return;
		for (int i = 0; i < dots.size(); i++)
			dots.get(i).setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
	}

	/** Turns to the next page every {@code autoTurningTime} ms. */
	public void startTurning(long autoTurningTime) {
		// Cancelling first leaves only one pending turn, so calling startTurning twice does not
		// make the pages turn twice as often.
		stopTurning();
		turningTime = autoTurningTime;
		postDelayed(turn, autoTurningTime);
	}

	public void stopTurning() {
		removeCallbacks(turn);
	}
}
