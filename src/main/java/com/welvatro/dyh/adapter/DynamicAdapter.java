/*
 * Lists blog posts as rows of date, thumbnail and content, and shows one empty-view row when the
 * list is empty. Each row is inflated fresh and its Blog is kept in the view's tag. Tapping a row
 * opens ActiveDetailActivity or DynamicDetailActivity with the post id, chosen by the sign of the
 * post's joincount.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaAdapter;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

public class DynamicAdapter extends HemaAdapter {

	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	private Context mContext;

	public DynamicAdapter(Context mContext, ArrayList<Blog> blogs) {
		super(mContext);
		this.mContext = mContext;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(mContext);
	}


	@Override
	public int getCount() {
		// An empty list still reports one row, so getView can show the empty view. For example, 0
		// blogs give 1 row and 3 blogs give 3.
		return blogs.size() == 0 ? 1 : blogs.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		// This check must come before blogs.get, which would fail at index 0 on an empty list.
		if(blogs.size()==0){
			convertView = getEmptyView(parent);
			return convertView;
		}

		Blog blog = blogs.get(position);
		convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_love, null);

		ViewHolder holder=new ViewHolder();
		holder.date=(TextView) convertView.findViewById(R.id.date);
		holder.img=(ImageView) convertView.findViewById(R.id.img);
		holder.title=(TextView) convertView.findViewById(R.id.title);

		holder.date.setText(blog.getRegdate());
		// The thumbnail is fetched from imgurl0 at 180 by 180. A malformed URL only prints its
		// stack trace and leaves the image view in place.
		if (!isNull(blog.getImgurl0())){
			try {
				iWorker.loadImage(new XtomImageTask(holder.img, new URL(blog.getImgurl0()),
						mContext, new XtomImageTask.Size(180, 180)));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			// With no imgurl0 the image view is hidden.
			holder.img.setVisibility(View.GONE);
		}
		holder.title.setText(blog.getContent());
	
		convertView.setTag(blog);
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Blog blog=(Blog) v.getTag();
				
				// joincount must be numeric or NumberFormatException is thrown. "0" or more opens
				// ActiveDetailActivity, and "-1" opens DynamicDetailActivity.
				Integer integer = Integer.valueOf(blog.getJoincount());
				int joincount=integer.intValue();
				if (joincount>=0) {
					Intent it = new Intent(mContext,ActiveDetailActivity.class);
					it.putExtra("id",blog.getId());
					mContext.startActivity(it);
				}else{
					Intent it = new Intent(mContext,DynamicDetailActivity.class);
					it.putExtra("id",blog.getId());
					mContext.startActivity(it);
				}
				

				
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView date;
		private ImageView img;
		private TextView title;
	}

	/**
	 * Rounds each bitmap with a corner radius of 500 before XtomImageTask sets it.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, String path, Object context,
				XtomImageTask.Size size) {
			super(imageView, path, context, size);
		}

		public ImageTask(ImageView imageView, URL url, Object context, XtomImageTask.Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500));
		}
		
	}
}
