/*
 * Shows a product's replies as a list whose first row is a header with the reply count, followed
 * by one row per reply. getView picks the layout by position and hands reply rows to findAndSet,
 * which fills the row and attaches its listeners. Tapping a row or long-pressing it stores that
 * row's reply in the public reply field. A tap then focuses the hosting ReplyActivity's replyEdit
 * with a hint naming the author. A long press on the user's own reply shows a confirm dialog whose
 * right button sends replyRemove for the stored reply. The context must therefore be a
 * ReplyActivity for taps and a DyhActivity for deletes.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.ReplyActivity;
import com.welvatro.dyh.model.Product;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.image.load.XtomImageWorker;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.view.XtomListView;

/**
 * Row 0 is a header showing the product's reply count, and every later row is one reply. A tap on a
 * reply row opens the reply input aimed at that reply's author. A long press on your own reply
 * sets up a delete prompt.
 */
public class ReplyAdapter extends HemaAdapter {
	
	/**
	 * Used to queue each row's avatar load under that row's position.
	 */
	private XtomListView listView;
	/**
	 * The reply last tapped or long-pressed, set by the row listeners and read by the dialog's
	 * confirm button to choose what to delete.
	 */
	public Reply reply;
	public Product blog;
	private ArrayList<Reply> replies;
	private Context mContext;
	private XtomImageWorker iWorker;

	public ReplyAdapter(Context mContext, Product blog,
			ArrayList<Reply> replies, XtomListView listView) {
		super(mContext);
		this.mContext = mContext;
		this.replies = replies;
		this.blog = blog;
		iWorker = new XtomImageWorker(mContext);
		this.listView = listView;
	}

	@Override
	public int getCount() {

		// One extra row for the header, so an empty reply list still gives a count of 1 and shows
		// only the header.
		return replies.size() + 1;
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
		// A recycled view is reused only if its kind matches the row. Header holders have
		// reply_count set and reply holders leave it null. For example, a header view offered for
		// position 3 gives false != true, so a reply layout is inflated instead.
		if (convertView == null || (position == 0) != (((ViewHolder) convertView
				.getTag(R.id.TAG_VIEWHOLDER)).reply_count != null)) {
			if (position == 0) { // header row with the reply count
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_static, null);
				ViewHolder holder = new ViewHolder();
				holder.reply_count = (TextView) convertView
						.findViewById(R.id.reply_count);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			}
			else {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_reply, null);
				findRp(convertView,holder);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
			}
		}
		if (position == 0) {
			ViewHolder holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			holder.reply_count.setText(blog.getReplycount());
			
		}
		else {
			// Row positions are shifted by one for the header, so position 1 maps to replies[0].
			Reply reply = replies.get(position - 1);
			ViewHolder holder = (ViewHolder) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			findAndSet(reply, convertView, holder,position);
		}
		return convertView;
	}

	private View findAndSet(Reply reply, View convertView, ViewHolder holder,int position) {
		try {
			// A malformed avatar URL is only logged; the name, date and content below are still
			// filled.
			DyhImageTask task = new DyhImageTask(holder.reply_avatar, new URL(
					reply.getAvatar()), mContext);
			task.setRound(true);
			task.setRoundPx(100f);
			listView.addTask(position, 0, task);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		holder.reply_name.setText(reply.getNickname());
		holder.reply_date.setText(DyhUtil.transTimeChat(reply.getRegdate()));
		holder.reply_content.setText(Html.fromHtml(DyhUtil.getContent(reply)));
		// The last reply sits at position replies.size(). With 3 replies the rows are 1 to 3, and
		// only row 3 hides its divider.
		if(position == replies.size()){
			holder.divide.setVisibility(View.GONE);
		} else {
			holder.divide.setVisibility(View.VISIBLE);
		}
		// The avatar carries its reply in a keyed tag, so the shared listener reads the row's
		// current reply even after the view is recycled.
		holder.reply_avatar.setTag(R.id.TAG, reply);
		holder.reply_avatar.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Reply reply = (Reply) v.getTag(R.id.TAG);
				Intent itRepAv = new Intent(mContext,ClientInfoActivity.class);
				itRepAv.putExtra("id", reply.getClient_id());
				mContext.startActivity(itRepAv);
			}
		});
		
		// Stored in the unkeyed tag slot, so it coexists with the holder kept under
		// TAG_VIEWHOLDER; both row listeners read it back from here.
		convertView.setTag(reply);
		
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ReplyAdapter.this.reply = (Reply) v.getTag();
				((ReplyActivity)mContext).replyEdit.setHint("回复" + ReplyAdapter.this.reply.getNickname()+":");//弹出输入框
				((ReplyActivity)mContext).replyEdit.setFocusableInTouchMode(true);
				((ReplyActivity)mContext).replyEdit.setFocusable(true);
				((ReplyActivity)mContext).replyEdit.requestFocus();
				// toggleSoftInput flips the keyboard, so it opens if it is currently hidden.
				InputMethodManager imm = (InputMethodManager) ((ReplyActivity)mContext).replyEdit.getContext().getSystemService(Context
                        .INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A shown delete dialog consumes the long press; otherwise returning false leaves it
				// unconsumed, so releasing it also runs the click handler above.
				ReplyAdapter.this.reply = (Reply) v.getTag();
				// Only the logged-in user's own replies get a delete prompt.
				if (ReplyAdapter.this.reply.getClient_id().equals(DyhApplication.getInstance().getUser().getId())) {
					dialog = new HemaButtonDialog(mContext);
					dialog.setText("是否删除该条评论");
					dialog.setLeftButtonText("取消");
					dialog.setRightButtonText("确定");
					dialog.setButtonListener(buttonListener);
					dialog.show();
					return true;
				}
				return false;
			}
		});
		return convertView;
	}

	private void findRp(View convertView, ViewHolder holder) {
		holder.reply_avatar = (ImageView) convertView
				.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView
				.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView
				.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView
				.findViewById(R.id.reply_content);
		holder.divide = convertView
				.findViewById(R.id.divide);
	}

	
	/**
	 * Replaced with a new dialog on each qualifying long press.
	 */
	private HemaButtonDialog dialog;
	private HemaButtonDialog.OnButtonListener buttonListener = new HemaButtonDialog.OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Deletes whichever reply was last stored in the reply field, using the current user's
			// token; the replies list itself is not changed here.
			dialog.cancel();
			((DyhActivity) mContext).getNetWorker().replyRemove(
					DyhApplication.getInstance().getUser().getToken(), reply.getId());
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};

	/**
	 * Rounds each loaded bitmap's corners with a 500px radius before passing it to the base task.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView imageView, String path, Object context,
				Size size) {
			super(imageView, path, context, size);
		}

		public ImageTask(ImageView imageView, URL url, Object context,
				Size size) {
			super(imageView, url, context, size);
		}

		@Override
		public void setBitmap(Bitmap bitmap) {

			super.setBitmap(
					XtomImageUtil.getRoundedCornerBitmap(bitmap, 500f));
		}
	}
	
	/**
	 * Header rows fill only reply_count; reply rows fill every other field.
	 */
	private class ViewHolder {
		private View divide;
		private ImageView reply_avatar;
		private TextView reply_name,reply_date,reply_count;
		private TextView reply_content;
	}

}
