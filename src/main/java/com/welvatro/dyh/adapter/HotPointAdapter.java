/*
 * Shows a list of Blog entries in one of three row layouts, chosen by each entry's image-count
 * string. getItemViewType maps that string to a layout constant. getView then either inflates the
 * matching layout and stores its child views in a holder set as the view's tag, or takes the
 * holder back from a recycled view. It fills the texts and loads zero, one or three images through
 * one shared BitmapUtils. Clicking a row opens HotPointDetailActivity with the entry's id.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.HotPointActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.HotPointDetailActivity;
import com.welvatro.dyh.model.Blog;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class HotPointAdapter extends BaseAdapter {

	/**
	 * Stored as given, not copied. getCount treats null as an empty list, but getItemViewType and
	 * getView index it directly.
	 */
	private ArrayList<Blog> blogs;
	private HotPointActivity activity;
	BitmapUtils bitmapUtils;

	public HotPointAdapter(HotPointActivity activity, ArrayList<Blog> blogs) {
		this.activity = activity;
		this.blogs = blogs;
		// One loader serves every row, with the same drawable shown while an image loads and when
		// it fails.
		bitmapUtils = new BitmapUtils(activity);
		bitmapUtils.configDefaultLoadingImage(R.drawable.diaochan222);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.diaochan222);
	}

	/**
	 * These are the only values getItemViewType returns, and each must stay below getViewTypeCount
	 * (4). Type 0 is never produced.
	 */
	public final int LAYOUT_ONE = 1;
	public final int LAYOUT_TWO = 2;
	public final int LAYOUT_THREE = 3;

	@Override
	public int getCount() {
		return blogs != null ? blogs.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 判断当前从数组中的第几条去显示哪种样式的item；
	 */
	@Override
	public int getItemViewType(int position) {
		// The string must be non-null, since equals is called on it. "0" gives LAYOUT_ONE (no
		// image). "1" or "2" gives LAYOUT_TWO. Any other string, for example "3" or "9", gives
		// LAYOUT_THREE.
		String s = blogs.get(position).getImgcount();
		if (s.equals("0")) {

			return LAYOUT_ONE;
		} else if (s.equals("1") || s.equals("2")) {

			return LAYOUT_TWO;
		} else {

			return LAYOUT_THREE;
		}

	}

	/**
	 * 样式取值为1到3，因此返回4；
	 */
	@Override
	public int getViewTypeCount() {

		return 4;
	}

	@Override
	public View getView(int position, View converView, ViewGroup parent) {
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		// Computed once so that inflation, holder lookup and binding all use the same type.
		final int itemViewType = getItemViewType(position);
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (converView == null) {
			switch (itemViewType) {
			case LAYOUT_ONE:
				converView = inflater.inflate(R.layout.hotpoint_layout1, null);
				holder1 = new ViewHolder1();
				holder1.layout1_mingcheng = (TextView) converView.findViewById(R.id.layout1_mingcheng);
				holder1.layout1_liulan = (TextView) converView.findViewById(R.id.layout1_liulan);
				holder1.layout1_pingjia = (TextView) converView.findViewById(R.id.layout1_pingjia);
				holder1.layout1_riqi = (TextView) converView.findViewById(R.id.layout1_riqi);
				converView.setTag(holder1);
				break;

			case LAYOUT_TWO:
				converView = inflater.inflate(R.layout.hotpoint_layout2, null);
				holder2 = new ViewHolder2();
				holder2.layout2_mingcheng = (TextView) converView.findViewById(R.id.layout2_mingcheng);
				holder2.layout2_image1 = (ImageView) converView.findViewById(R.id.layout2_image);
				holder2.layout2_liulan = (TextView) converView.findViewById(R.id.layout2_liulan);
				holder2.layout2_pingjia = (TextView) converView.findViewById(R.id.layout2_pingjia);
				holder2.layout2_riqi = (TextView) converView.findViewById(R.id.layout2_riqi);
				converView.setTag(holder2);
				break;

			case LAYOUT_THREE:
				converView = inflater.inflate(R.layout.hotpoint_layout3, null);
				holder3 = new ViewHolder3();
				holder3.layout3_mingcheng = (TextView) converView.findViewById(R.id.layout3_mingcheng);
				holder3.layout3_image1 = (ImageView) converView.findViewById(R.id.layout3_image1);
				holder3.layout3_image2 = (ImageView) converView.findViewById(R.id.layout3_image2);
				holder3.layout3_image3 = (ImageView) converView.findViewById(R.id.layout3_image3);
				holder3.layout3_liulan = (TextView) converView.findViewById(R.id.layout3_liulan);
				holder3.layout3_pingjia = (TextView) converView.findViewById(R.id.layout3_pingjia);
				holder3.layout3_riqi = (TextView) converView.findViewById(R.id.layout3_riqi);
				converView.setTag(holder3);
				break;

			}
		} else {

			// The cast is correct only because the ListView hands back a recycled view of the same
			// type as this position, which depends on getViewTypeCount covering every type.
			switch (itemViewType) {
			case LAYOUT_ONE:
				holder1 = (ViewHolder1) converView.getTag();
				break;

			case LAYOUT_TWO:
				holder2 = (ViewHolder2) converView.getTag();
				break;

			case LAYOUT_THREE:
				holder3 = (ViewHolder3) converView.getTag();
				break;
			}
		}
		final Blog blog = blogs.get(position);
		switch (itemViewType) {
		case LAYOUT_ONE:
			holder1.layout1_mingcheng.setText(blog.getName());
			// The count is joined to its suffix, so a visit count of 12 shows as "12浏览".
			holder1.layout1_liulan.setText(blog.getVisitcount() + "浏览");
			holder1.layout1_pingjia.setText(blog.getReplycount() + "评价");
			String playing_time = blog.getPlaying_time();
			// A null or empty date hides the row. A present date sets it VISIBLE again, because a
			// recycled view may have been hidden by an earlier entry.
			if (playing_time == null || playing_time.equals("")) {
				holder1.layout1_riqi.setVisibility(View.GONE);
			} else {
				holder1.layout1_riqi.setVisibility(View.VISIBLE);
				holder1.layout1_riqi.setText("日期:" + blog.getPlaying_time());
			}
			break;
		case LAYOUT_TWO:
			holder2.layout2_mingcheng.setText(blog.getName());
			holder2.layout2_liulan.setText(blog.getVisitcount() + "浏览");
			holder2.layout2_pingjia.setText(blog.getReplycount() + "评价");
			String playing_time2 = blog.getPlaying_time();
			if (playing_time2 == null || playing_time2.equals("")) {
				holder2.layout2_riqi.setVisibility(View.GONE);
			} else {
				holder2.layout2_riqi.setVisibility(View.VISIBLE);
				holder2.layout2_riqi.setText("日期:" + blog.getPlaying_time());
			}
			// Only the first URL is shown, even when the image count is "2".
			bitmapUtils.display(holder2.layout2_image1, blog.getImgurl0());
			break;
		case LAYOUT_THREE:
			holder3.layout3_mingcheng.setText(blog.getName());
			holder3.layout3_liulan.setText(blog.getVisitcount() + "浏览");
			holder3.layout3_pingjia.setText(blog.getReplycount() + "评价");
			String playing_time3 = blog.getPlaying_time();
			if (playing_time3 == null || playing_time3.equals("")) {
				holder3.layout3_riqi.setVisibility(View.GONE);
			} else {
				holder3.layout3_riqi.setVisibility(View.VISIBLE);
				holder3.layout3_riqi.setText("日期:" + blog.getPlaying_time());
			}
			bitmapUtils.display(holder3.layout3_image1, blog.getImgurl0());
			bitmapUtils.display(holder3.layout3_image2, blog.getImgurl1());
			bitmapUtils.display(holder3.layout3_image3, blog.getImgurl2());
			break;

		}
		// A new listener is set on every bind and captures this position's final blog, so a
		// recycled row opens the entry it shows now. The id goes out as extra "id".
		converView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(activity, HotPointDetailActivity.class);
				intent2.putExtra("id", blog.getId());
				activity.startActivity(intent2);
			}
		});
		return converView;
	}

	/**
	 * Each holder caches the views of one layout so findViewById runs only when a row is inflated.
	 */
	class ViewHolder1 {
		TextView layout1_mingcheng;
		TextView layout1_liulan;
		TextView layout1_pingjia;
		TextView layout1_riqi;
	}

	class ViewHolder2 {
		TextView layout2_mingcheng;
		ImageView layout2_image1;
		TextView layout2_liulan;
		TextView layout2_pingjia;
		TextView layout2_riqi;

	}

	class ViewHolder3 {
		TextView layout3_mingcheng;
		ImageView layout3_image1;
		ImageView layout3_image2;
		ImageView layout3_image3;
		TextView layout3_liulan;
		TextView layout3_pingjia;
		TextView layout3_riqi;
	}
}
