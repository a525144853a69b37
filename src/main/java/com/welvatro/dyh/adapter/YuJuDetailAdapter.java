/*
 * Binds each Reply in a shared list to a newly inflated reply row, showing its avatar, floor
 * number, prize badge, nickname, time, HTML content and like count. A tap on the like area calls
 * the hosting activity's network worker and flips that reply's like flag and count in place. A tap
 * on the row stores the reply and opens the caller's reply bar with the keyboard. A long press by
 * the reply's own author opens a confirm dialog whose right button asks the network worker to
 * remove the stored reply. The like and delete paths cast the context to DyhActivity.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.Reply;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog.OnButtonListener;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;

public class YuJuDetailAdapter extends HemaAdapter {

	/**
	 * The list is read directly by getCount and findAndSet, so it must not be null and must hold
	 * an entry for every position the list view asks for.
	 */
	public ArrayList<Reply> replies;
	public Context mContext;
	/**
	 * Reply chosen by the latest row tap or long press; the delete dialog's right button reads it
	 * when pressed, so it acts on whichever row was pressed last.
	 */
	public Reply reply;
	/**
	 * Panels owned by the hosting screen: a row tap shows layout_reply and hides layoutbottom.
	 */
	LinearLayout layout_reply;
	EditText replyEdit;
	BitmapUtils bitmapUtils;
	private HemaButtonDialog dialog;
	LinearLayout layoutbottom;

	public YuJuDetailAdapter(Context mContext, ArrayList<Reply> replies,
			LinearLayout layout_reply, LinearLayout layoutbottom,
			EditText replyEdit) {
		super(mContext);

		this.mContext = mContext;
		this.replies = replies;
		this.layout_reply = layout_reply;
		this.layoutbottom = layoutbottom;
		this.replyEdit = replyEdit;

		bitmapUtils = new BitmapUtils(this.mContext);

	}

	@Override
	public int getCount() {
		int back = 0;
		back = replies.size();
		return back;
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
		// A new row is inflated on every call and convertView is never reused, so each row gets
		// fresh listeners and no state carries over from another position.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_yuju_reply, null);
		return findAndSet(holder, convertView, position);
	}

	private View findAndSet(ViewHolder holder, View convertView,
			final int position) {
		holder.reply_avatar = (ImageView) convertView
				.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView
				.findViewById(R.id.reply_content);
		holder.divide = convertView.findViewById(R.id.divide);
		holder.louceng = (TextView) convertView.findViewById(R.id.louceng);
		holder.jiangbiaozhi = (ImageView) convertView
				.findViewById(R.id.jiangbiaozhi);

		holder.reply_zan = (TextView) convertView.findViewById(R.id.reply_zan);
		holder.img_zan = (ImageView) convertView.findViewById(R.id.img_zan);
		holder.zanqujian = convertView.findViewById(R.id.zanqujian);

		// This final local is captured by the like listener below, which changes this same Reply
		// object.
		final Reply reply = replies.get(position);
		bitmapUtils.display(holder.reply_avatar, reply.getAvatar());
		// The floor number is followed by the character for floor, so floor 3 shows "3楼".
		holder.louceng.setText(reply.getFloor() + "楼");
		// equals is called on the returned prize, so a null prize throws here; only "1" shows the
		// badge.
		if (reply.getPrize().equals("1")) {
			holder.jiangbiaozhi.setVisibility(View.VISIBLE);
		} else {
			holder.jiangbiaozhi.setVisibility(View.GONE);
		}
		holder.reply_name.setText(reply.getNickname());
		holder.reply_date.setText(DyhUtil.transTimeChat(reply.getRegdate()));
		holder.reply_content.setText(Html.fromHtml(DyhUtil
				.getContent(reply)));

		String num = reply.getNum();

		holder.reply_zan.setText(num);

		// The tag lets the avatar listener read the row's Reply back from the clicked view.
		holder.reply_avatar.setTag(R.id.TAG, reply);
		holder.reply_avatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Reply reply = (Reply) v.getTag(R.id.TAG);
				Intent itRepAv = new Intent(mContext, ClientInfoActivity.class);
				itRepAv.putExtra("id", reply.getClient_id());
				mContext.startActivity(itRepAv);
			}
		});
		
		/**当前评论是否点赞*/
		if("0".equals(reply.getGood_flag())){
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.no_good));
		}else{
			holder.img_zan.setImageDrawable(mContext.getResources().getDrawable(R.drawable.gooded));
		}
		
		holder.zanqujian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Example: flag "0" with count "12" sends an add request and becomes flag "1" with
				// count "13"; a second tap sends a remove request and goes back to "12". Only the
				// Reply model changes here, and the icon and count on screen are redrawn when
				// getView next builds the row. A non-numeric count makes Integer.valueOf throw
				// after the request has already been sent.
				if("0".equals(reply.getGood_flag())){//没有点赞
					((DyhActivity) mContext).getNetWorker().goodAddZan(DyhApplication.getInstance().getUser().getToken(),"3",reply.getId());
					reply.setGood_flag("1");
					String num=reply.getNum();
					Integer i = Integer.valueOf(num);
					String n = String.valueOf(i+1);
					reply.setNum(n);
					
				}else{
					((DyhActivity) mContext).getNetWorker().goodRemoveZan(DyhApplication.getInstance().getUser().getToken(),"3",reply.getId());
					reply.setGood_flag("0");
					String num=reply.getNum();
					Integer i = Integer.valueOf(num);
					String n = String.valueOf(i-1);
					reply.setNum(n);
				}
			}
		});

		// Both the tap and long-press listeners read the row's Reply back from this tag.
		convertView.setTag(reply);
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				YuJuDetailAdapter.this.reply = (Reply) v.getTag();
				replyEdit.setHint("回复" + reply.getNickname() + ":");
				replyEdit.setFocusableInTouchMode(true);
				replyEdit.setFocusable(true);
				replyEdit.requestFocus();
				InputMethodManager inputManager = (InputMethodManager) replyEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput switches the keyboard's state, showing it when it is hidden.
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				layout_reply.setVisibility(View.VISIBLE);
				layoutbottom.setVisibility(View.GONE);
			}

		});

		// The press is consumed only when the dialog opens; for replies by other users false is
		// returned and the press is left unhandled.
		convertView.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				YuJuDetailAdapter.this.reply = (Reply) v.getTag();
				log_i("client_id  :"+reply.getClient_id());
				
				log_i("user id  :"+DyhApplication.getInstance().getUser().getId());
				
				// only the author of a reply may delete it
				if(reply.getClient_id().equals(DyhApplication.getInstance().getUser().getId())){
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

	private class ViewHolder {
		private ImageView reply_avatar;
		private TextView reply_name;
		private TextView reply_date;
		private TextView reply_content;
		private View divide;
		private TextView louceng;
		private ImageView jiangbiaozhi;
		
		private TextView reply_zan;
		private ImageView img_zan;
		private View zanqujian;
	}

	/**
	 * The right button sends the removal request for the reply field and does not change the list;
	 * the left button only closes the dialog.
	 */
	private OnButtonListener buttonListener = new OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			((DyhActivity) mContext).getNetWorker().replyRemove(
					DyhApplication.getInstance().getUser().getToken(),
					reply.getId());
		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}
	};

}
