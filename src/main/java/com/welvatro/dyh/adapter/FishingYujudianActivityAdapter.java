/*
 * Lists blog entries with a cover image, name, view count and review count, and tapping a row
 * opens a detail activity with that entry's id. Cover images load through one BitmapUtils instance
 * that shows the same default drawable both while loading and when loading fails.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishingYujudianActivity;
import com.welvatro.dyh.activity.YuJuDetailActivity;
import com.welvatro.dyh.model.Blog;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class FishingYujudianActivityAdapter extends BaseAdapter {
	private ArrayList<Blog> blogs;
	private FishingYujudianActivity activity;
	BitmapUtils bitmapUtils;

	public FishingYujudianActivityAdapter(ArrayList<Blog> blogs,
			FishingYujudianActivity activity) {
		super();
		this.blogs = blogs;
		this.activity = activity;
		bitmapUtils = new BitmapUtils(activity);
		// The same drawable serves as both the loading image and the failed image.
		bitmapUtils.configDefaultLoadingImage(R.drawable.yujumoren);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.yujumoren);
	}

	@Override
	public int getCount() {
		// blogs must be non-null. The list is read on each call, so changes appear once the list
		// view redraws.
		return blogs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Each row is inflated once, and its child views are cached in a holder kept as the view's
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.listitem_fishingyujudian, null);
			holder = new ViewHolder();
			holder.allitem = convertView.findViewById(R.id.allitme);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.yujuliulan = (TextView) convertView.findViewById(R.id.yujuliulan);
			holder.yujupingjia = (TextView) convertView.findViewById(R.id.yujupingjia);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Blog blog = blogs.get(position);
		// The image is loaded on every bind, so a recycled row requests this position's image.
		bitmapUtils.display(holder.avatar, blog.getImgurl0());
		holder.name.setText(blog.getName());
		holder.yujuliulan.setText(blog.getVisitcount()+"浏览");
		holder.yujupingjia.setText(blog.getReplycount()+"评价");
		// A new listener is attached on each bind and captures this position. A recycled row
		// therefore opens the entry now at its position, and the id is read from blogs at click
		// time.
		holder.allitem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent bIt = new Intent(activity, YuJuDetailActivity.class);
				bIt.putExtra("id",blogs.get(position).getId());
				activity.startActivity(bIt);
			}
		});
		return convertView;
	}

	/**
	 * Child views of one row. getView fills only allitem, avatar, name, yujuliulan and
	 * yujupingjia.
	 */
	class ViewHolder {
		View allitem;
		ImageView avatar;
		TextView name;
		TextView yujuliulan;
		TextView yujupingjia;
		TextView yhq;// 渔场有红包提示
		View allyhq;// 红包布局

		TextView newset;// 上新

		TextView position;

		ImageView ivlevel;

		View layavatars;
		ImageView avatar1;
		ImageView avatar2;
		ImageView avatar3;

	}

}
