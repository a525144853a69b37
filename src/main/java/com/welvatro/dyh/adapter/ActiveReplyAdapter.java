/*
 * Lists the replies of one post, one listitem_reply row for each element of replies, with no
 * header row. getView reuses or inflates a row and then findAndSet looks up its views and binds
 * the reply on every call. A tap stores the reply in the reply field and prepares the host
 * ActiveReplyActivity's replyEdit for an answer. A long press by the reply's author builds a
 * delete dialog whose confirm sends replyRemove for that stored reply, and the context must be
 * both an ActiveReplyActivity and a DyhActivity because of the casts.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveReplyActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomListView;

public class ActiveReplyAdapter extends HemaAdapter {
	private Context mContext;
	private ArrayList<Reply> replies;
	private Blog blog;
	private XtomImageWorker iWorker ;
	public Reply reply;
	private XtomListView listView;

	public ActiveReplyAdapter(Context context,Blog blog, ArrayList<Reply> replies,XtomListView listView) {
		super(context);
		this.mContext = context;
		this.replies = replies;
		this.blog = blog;
		this.listView = listView;
		iWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		// The row count equals the number of replies, so position is the list index directly.
		return replies.size();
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
		// No holder is cached on the view, so findAndSet calls findViewById again on every bind.
		ViewHolder holder = new ViewHolder();
		Reply reply = replies.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_reply, null);
		}
		return findAndSet(reply,convertView, holder,position);
	}

	private View findAndSet(Reply reply,View convertView, ViewHolder holder,int position) {
		holder.reply_avatar = (ImageView) convertView.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
		holder.divide = convertView.findViewById(R.id.divide);
		try {
			DyhImageTask task = new DyhImageTask(holder.reply_avatar, new URL(reply.getAvatar()), mContext);
			task.setRound(true);
			task.setRoundPx(100);
			// The avatar task is registered under this row's position; a malformed URL skips the
			// image and the rest of the row is still bound.
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			
			e.printStackTrace();
		}
		holder.reply_name.setText(reply.getNickname());
		// The registration date is shown exactly as stored, without DyhUtil formatting.
		holder.reply_date.setText(reply.getRegdate());
		// DyhUtil.getContent builds the text from the content and the parent nickname.
		holder.reply_content.setText(DyhUtil.getContent(reply.getContent(), reply.getParentnickname()));
		// Without a header the last row is replies.size() - 1; with 3 replies that is position 2,
		// whose divider is hidden.
		if (position == replies.size() - 1) {
			holder.divide.setVisibility(View.GONE);
			} else {
			holder.divide.setVisibility(View.VISIBLE);
			}
			// The reply is tagged under R.id.TAG so the avatar listener opens the profile of the
			// reply the row shows now.
			holder.reply_avatar.setTag(R.id.TAG, reply);
			holder.reply_avatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Reply reply = (Reply) v.getTag(R.id.TAG);
					Intent itRepAv = new Intent(mContext,ClientInfoActivity.class);
					itRepAv.putExtra("id", reply.getClient_id());
					mContext.startActivity(itRepAv);					
				}
			});
			// The row's unkeyed tag carries the reply that both row listeners read.
			convertView.setTag(reply);
			convertView.setOnClickListener(new OnClickListener() {
						
				@Override
				public void onClick(View v) {
							// The tapped reply is kept for the host, and replyEdit gets the hint
							// "回复nickname:", focus and a forced soft keyboard.
							ActiveReplyAdapter.this.reply = (Reply) v.getTag();
							((ActiveReplyActivity)mContext).replyEdit.setHint("回复" + ActiveReplyAdapter.this.reply.getNickname() + ":");
							((ActiveReplyActivity)mContext).replyEdit.setFocusable(true);
							((ActiveReplyActivity)mContext).replyEdit.requestFocus(); 
							((InputMethodManager)((ActiveReplyActivity)mContext).replyEdit.getContext().getSystemService(                                    
					                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
					                        InputMethodManager.SHOW_FORCED);
				}
			});
			
			convertView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					ActiveReplyAdapter.this.reply = (Reply) v.getTag();
					log_i("client_id  :"+ActiveReplyAdapter.this.reply.getClient_id());
					log_i("user id  :"+DyhApplication.getInstance().getUser().getId());
					// Returning true only when the author long-presses consumes the press, so no
					// click follows; otherwise false lets the tap handler run.
					if(ActiveReplyAdapter.this.reply.getClient_id().equals(DyhApplication.getInstance().getUser().getId())){
						dialog = new HemaButtonDialog(mContext);
						dialog.setText("是否删除该条评论");
						dialog.setLeftButtonText("取消");
						dialog.setRightButtonText("确定");
						dialog.setButtonListener(buttonListener);
						return true;
						
					}	
					return false;
				}
			});
			
			return convertView;
	}
	
	private HemaButtonDialog dialog;
	
	/**
	 * Confirm closes the dialog and asks the host's net worker to remove the stored reply with the
	 * user's token; cancel only closes it.
	 */
	private OnButtonListener buttonListener = new OnButtonListener(){
		
				@Override
				public void onRightButtonClick(HemaButtonDialog dialog) {
					dialog.cancel();
					((DyhActivity)mContext).getNetWorker().replyRemove(DyhApplication.getInstance().getUser().getToken(),reply.getId());
					
				}
		
				@Override
				public void onLeftButtonClick(HemaButtonDialog dialog) {
					dialog.cancel();
					
				}
	};

	private class ViewHolder {
		private ImageView reply_avatar;// 发布者头像
		private TextView reply_name;// 发布者昵称
		private TextView reply_date;// 发布评论时间
		private TextView reply_content;// 评论内容
		private TextView reply_count;// 评论个数
		private View divide;
	}

	/**
	 * Image task that rounds the loaded bitmap with a corner radius of 500 before passing it to
	 * the base class.
	 */
	private class ImageTask extends XtomImageTask {
		public ImageTask(ImageView imageView, String path, Object ctx, Size ps) {
			super(imageView, path, ctx, ps);
		}

		public ImageTask(ImageView imageView, URL url, Object ctx, Size ps) {
			super(imageView, url, ctx, ps);
		}

		@Override
		public void setBitmap(Bitmap resultBitmap) {
			super.setBitmap(XtomImageUtil.getRoundedCornerBitmap(resultBitmap,
					500));
		}
	}

}
