/*
 * Shows image addresses or paths as full-screen pages in a ViewPager, opening at the "position"
 * extra and closing on a tap. getExras fills imagelist through getImages, which subclasses
 * override to build the list from another extra.
 */
package com.welvatro.dyh.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;

/**
 * 大图浏览：左右滑动查看 imagelist 中的图片(网址或本地路径)，从 position 开始，点击图片关闭
 */
public class ShowLargePicActivity extends DyhActivity {
	private ViewPager viewPager;
	private ArrayList<String> imagelist;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_show_large_pic);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findView() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
	}

	@Override
	protected void getExras() {
		position = mIntent.getIntExtra("position", 0);
		// getImages is called here, so an override decides the list before the adapter reads it.
		imagelist = getImages();
	}

	/** 要浏览的图片 */
	protected ArrayList<String> getImages() {
		return mIntent.getStringArrayListExtra("imagelist");
	}

	@Override
	protected void setListener() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Images are loaded at the screen's pixel size.
		final XtomImageTask.Size size = new XtomImageTask.Size(dm.widthPixels,
				dm.heightPixels);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return imagelist.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int i) {
				// Each page gets a fresh ImageView that destroyItem removes again, so
				// isViewFromObject can compare the view with the returned object directly.
				ImageView imageView = new ImageView(mContext);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
				imageWorker.loadImage(new XtomImageTask(imageView, imagelist.get(i),
						mContext, size));
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int i, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter, so the start index is checked against getCount; position defaults
		// to 0.
		viewPager.setCurrentItem(position);
	}
}
