/*
 * Shows a list of collected blog entries, with a single placeholder row standing in when the list
 * is empty. Each row is built fresh and tagged with its Blog. A tap routes by keytype, and a long
 * press builds a removal confirmation dialog. The long-pressed entry is kept in the shared blog
 * field, and the dialog's confirm button reads it to send a removal request through the hosting
 * activity's net worker.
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

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;

public class CollectAdapter extends HemaAdapter{
	private Context mContext;
	private ArrayList<Blog> blogs;
	private XtomImageWorker iWorker;
	private HemaButtonDialog removeDialog;
	public CollectAdapter(Context context,ArrayList<Blog> blogs){
		super(context);
		this.mContext = context;
		this.blogs = blogs;
		iWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so that getView can return the placeholder: 0 blogs
		// gives 1, and 3 blogs gives 3.
		return blogs.size()==0?1:blogs.size();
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
		// This pairs with getCount, so position 0 of an empty list never indexes into blogs.
		if(blogs.size()==0){
			return getEmptyView(parent);
		}
		Blog m = blogs.get(position);
		ViewHolder holder;
		// convertView is ignored and a new row is inflated on every call, so the holder is never
		// reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_love,null);
		holder = new ViewHolder();
		holder.date = (TextView)convertView.findViewById(R.id.date);
		holder.img =  (ImageView)convertView.findViewById(R.id.img);
		holder.title = (TextView)convertView.findViewById(R.id.title);
		holder.date.setText(m.getRegdate());
		// A row without a first image URL hides its image view. A malformed URL only prints the
		// stack trace and leaves the view visible but unloaded.
		if(!isNull(m.getImgurl0())){
			try {
				iWorker.loadImage(new XtomImageTask(holder.img, new URL(m.getImgurl0()), mContext));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}else{
			holder.img.setVisibility(View.GONE);
		}
		// Keytype "3" shows the name, and every other keytype shows the content.
		if("3".equals(m.getKeytype())){
			holder.title.setText(m.getName());
		}else{
			holder.title.setText(m.getContent());
		}
		// The tag carries the Blog to both handlers, which read it back from the view instead of
		// capturing position.
		convertView.setTag(m);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Blog blog = (Blog)view.getTag();
				// Keytype "3" does nothing, "2" opens the detail screen with the blog id, and any
				// other keytype only logs.
				if("3".equals(blog.getKeytype())){
				}else if("2".equals(blog.getKeytype())){
					Intent it = new Intent(mContext,DynamicDetailActivity.class);
					it.putExtra("id",blog.getId());
					mContext.startActivity(it);
				}else{
					log_i("商品详情");
				}
				
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				// Each long press overwrites the shared field, and the confirm button later uses
				// whatever is stored here.
				blog = (Blog)view.getTag();
				removeDialog=new HemaButtonDialog(mContext);
				removeDialog.setLeftButtonText("取消");
				removeDialog.setRightButtonText("确定");
				removeDialog.setText("是否删除该条收藏？");
				removeDialog.setButtonListener(new buttonListener());
				// Returning true consumes the long press so the click does not also fire.
				return true;
			}
		});

		return convertView;
	}
	/**
	 * The most recently long-pressed blog, read by buttonListener when removal is confirmed.
	 */
	public Blog blog;
	private class buttonListener implements HemaButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			removeDialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// mContext must be a DyhActivity, or the cast throws ClassCastException. The request
			// uses the current user's token.
			removeDialog.cancel();
			((DyhActivity)mContext).getNetWorker().loveRemove(DyhApplication.getInstance().getUser().getToken(), blog.getKeytype(),blog.getId(),"1");
		}
	}
	private class ViewHolder{
		private ImageView img;
		private TextView title;
		private TextView date;
	}
	/**
	 * Rounds the loaded bitmap's corners with a 500-pixel radius before handing it to the base
	 * task.
	 */
	private class ImageTask extends XtomImageTask {

        public ImageTask(ImageView imageView, String path, Object context,
                         XtomImageTask.Size size) {
            super(imageView, path, context, size);

        }

        public ImageTask(ImageView imageView, URL url, Object context,
                         XtomImageTask.Size size) {
            super(imageView, url, context, size);
        }

        @Override
        public void setBitmap(Bitmap bitmap) {
            super
                    .setBitmap(XtomImageUtil.getRoundedCornerBitmap(bitmap, 500f));
        }

    }
}
