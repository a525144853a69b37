/*
 * Shows one activity post and its replies as a single list: row 0 is the post, and each later row
 * i shows replies.get(i - 1). getView picks the layout by row type, caches a ViewHolder under
 * R.id.TAG_VIEWHOLDER on new views, and then fills it through setActiveData or setReplyData. Each
 * click handler first reads the user from DyhApplication and sends a signed-out user to
 * LoginActivity with "is_comeactivity" set. Signed-in users can open profiles, join the activity,
 * or drive the host's reply box (ll_rep, replyEdit). The tapped reply is kept in the reply field,
 * which the delete dialog's confirm button later reads, and the context must be an
 * ActiveDetailActivity that is also a DyhActivity because of the casts.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ActiveDetailActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.model.AboutDyh;
import com.welvatro.dyh.model.Blog;
import com.welvatro.dyh.model.Reply;
import com.welvatro.dyh.model.User;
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

public class ActiveDetailAdapter extends HemaAdapter {
	private Context mContext;
	/**
	 * Post shown in row 0; setActiveData reads it on every bind, so a refresh shows its current
	 * fields.
	 */
	public Blog b;
	/**
	 * Held by reference, so changes the caller makes to this list show up on the next refresh; row
	 * i maps to index i - 1.
	 */
	public ArrayList<Reply> replies;
	private XtomImageWorker iWorker;
	/**
	 * View type ids must run from 0 to getViewTypeCount() - 1 so the list can recycle each kind of
	 * row separately.
	 */
	private static final int TYPE_BLOG = 0;
	private static final int TYPE_REPLY = 1;
	private XtomListView listview;
	/**
	 * Reply from the last tapped or long-pressed reply row, set in the row listeners and read by
	 * buttonListener when deletion is confirmed.
	 */
	public Reply reply;

	public ActiveDetailAdapter(Context context, Blog blog,
			ArrayList<Reply> replies, XtomListView lv) {
		super(context);
		this.mContext = context;
		this.b = blog;
		this.replies = replies;
		this.listview = lv;
		iWorker = new XtomImageWorker(context);
	}

	@Override
	public int getCount() {
		// One extra row for the post header; for example, 3 replies give 4 rows, and rows 1 to 3
		// show indexes 0 to 2.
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
			int type = getItemViewType(position);
			// Only new views are inflated; a recycled view always has the same type as the row, so
			// its cached holder already fits the layout.
			if (convertView == null) {
				switch (type) {
				case TYPE_BLOG:
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_active, null);
					ViewHolder holder = new ViewHolder();
					findViewActive(convertView, holder);
					convertView.setTag(R.id.TAG_VIEWHOLDER, holder);
					break;
	
				case TYPE_REPLY:
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_reply, null);
					ViewHolder rholder = new ViewHolder();
					findViewReply(convertView, rholder);
					convertView.setTag(R.id.TAG_VIEWHOLDER, rholder);
					break;
				}
			}
	
			// This matches getItemViewType, so row 0 always has a holder filled by findViewActive.
			if (position == 0) {
				ViewHolder bHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
				setActiveData(position, bHolder,convertView);
			} else {
				ViewHolder rHolder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
				setReplyData(position, convertView, rHolder);
			}
	
			return convertView;
	}

	private void setReplyData(final int position, View convertView, ViewHolder holder) {
			// Shift by one because row 0 is the post.
			Reply reply = replies.get(position - 1);
			// A malformed avatar URL only skips the image load; the stack trace is printed and the
			// rest of the row is still bound.
			try {
				DyhImageTask task = new DyhImageTask(holder.reply_avatar, new URL(reply.getAvatar()), mContext);
				task.setRound(true);
				// The image task is set to round the avatar with a 100 px radius.
				task.setRoundPx(100);
				// The task is registered with the list view under this row's position, and the
				// list loads the image.
				listview.addTask(position, TYPE_BLOG, task);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			holder.reply_name.setText(reply.getNickname());
			holder.reply_date.setText(DyhUtil.transTimeChat(reply.getRegdate()));
			holder.reply_content.setText(Html.fromHtml((getContent(reply))));
			// The last reply sits at position replies.size() because of the header; with 3 replies
			// it is position 3, so only that row hides its divider.
			if (position == replies.size()) {
				holder.divide.setVisibility(View.GONE);
			} else {
				holder.divide.setVisibility(View.VISIBLE);
			}
			// The reply is tagged under R.id.TAG so the listener reads the reply of the row as it
			// is now bound, not the one it had before recycling.
			holder.reply_avatar.setTag(R.id.TAG, reply);
			holder.reply_avatar.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						User user = DyhApplication.getInstance().getUser();
						if(user==null){
							Intent intent = new Intent(mContext,LoginActivity.class);
							intent.putExtra("is_comeactivity", true);
							mContext.startActivity(intent);
						}else{
							Reply reply = (Reply) v.getTag(R.id.TAG);
							Intent itRepAv = new Intent(mContext,ClientInfoActivity.class);
							itRepAv.putExtra("id", reply.getClient_id());
							mContext.startActivity(itRepAv);			
						}
					}
				});
			// This unkeyed tag is separate from the keyed holder tag, so both live on the same
			// view.
			convertView.setTag(reply);
			convertView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					User user = DyhApplication.getInstance().getUser();
					if(user==null){
						Intent intent = new Intent(mContext,LoginActivity.class);
						intent.putExtra("is_comeactivity", true);
						mContext.startActivity(intent);
					}else{
						// The reply is stored in the field so buttonListener can delete it after
						// the dialog is confirmed.
						ActiveDetailAdapter.this.reply = (Reply) v.getTag();
						log_i("client_id  :"+ActiveDetailAdapter.this.reply.getClient_id());
						log_i("user id  :"+DyhApplication.getInstance().getUser().getId());
						// A delete dialog is built only when the reply's client_id equals the
						// signed-in user's id.
						if(ActiveDetailAdapter.this.reply.getClient_id().equals(DyhApplication.getInstance().getUser().getId())){
							dialog = new HemaButtonDialog(mContext);
							dialog.setText("是否删除该条评论");
							dialog.setLeftButtonText("取消");
							dialog.setRightButtonText("确定");
							dialog.setButtonListener(buttonListener);
							
						}	
					}
					
					// Returning false leaves the long press unconsumed, so the row's click
					// listener can still run when the finger lifts.
					return false;
				}
			});
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					User user = DyhApplication.getInstance().getUser();
					if(user==null){
						Intent intent = new Intent(mContext,LoginActivity.class);
						intent.putExtra("is_comeactivity", true);
						mContext.startActivity(intent);
					}else{
						// Tapping a reply shows the host's reply bar, puts "回复 nickname:" in the
						// input hint, focuses it and forces the soft keyboard open.
						ActiveDetailAdapter.this.reply = (Reply) v.getTag();
						((ActiveDetailActivity)mContext).ll_rep.setVisibility(View.VISIBLE);
						((ActiveDetailActivity)mContext).replyEdit.setHint("回复 " + ActiveDetailAdapter.this.reply.getNickname() + ":");
						((ActiveDetailActivity)mContext).replyEdit.requestFocus(); // 获取编辑框焦点
						((InputMethodManager)((ActiveDetailActivity)mContext).replyEdit.getContext().getSystemService(                                    // --开启软键盘
		                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
		                        InputMethodManager.SHOW_FORCED);	
					}
				}
			});
	}

	private HemaButtonDialog dialog;

	/**
	 * Confirm closes the dialog and calls replyRemove with the user's token and the id of the
	 * stored reply; cancel only closes it.
	 */
	private OnButtonListener buttonListener = new OnButtonListener() {

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			((DyhActivity) mContext).getNetWorker().replyRemove(DyhApplication
					.getInstance().getUser().getToken(), reply.getId());

		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();

		}
	};
	

	/**
	 * Builds the HTML shown for a reply. When isNull rejects the parent nickname and the content
	 * is longer than that name plus 2, the first name.length() + 2 characters are cut off, then a
	 * gray "回复" and the name in blue are put in front. For example, parent "Amy" (3) and
	 * 9-character content keep substring(5), the last 4 characters. Otherwise the content is
	 * returned unchanged.
	 */
	private String getContent(Reply reply) {
			log_i(reply.getContent().length()+"reply length");
			log_i(reply.getParentnickname().length()+"parent length");
			String content = "";
			if (!isNull(reply.getParentnickname())&&(reply.getContent().length() > (reply.getParentnickname().length()+2))) {
				content = "<font color=\"#A0A0A0\">回复</font><font color=\"#38C8E4\">"
						+reply.getParentnickname()
						+"</font>"
						+reply.getContent().substring(reply.getParentnickname().length()+2);
			} else {
				content = reply.getContent();
			}
			return content;
	}

	/**
	 * One holder type serves both layouts; findViewActive fills only the active_* fields and
	 * findViewReply fills only the reply_* fields.
	 */
	private class ViewHolder {
		private ImageView active_avatar;// 活动发布者头像
		private TextView active_nickname;// 活动发布者昵称
		private TextView active_title;// 活动名称
		private TextView active_date_add;// 活动发布时间
		private TextView active_date;// 活动时间
		private TextView active_address;// 活动地点
		private TextView active_location;// 活动定位
		private TextView active_content;// 活动内容
		private TextView active_partnum;// 活动参与人数
		private TextView active_partnum1;//活动参与人
		private LinearLayout ll_join;//是否参与活动
		private TextView isjoin;

		private ImageView reply_avatar;// 发布者头像
		private TextView reply_name;// 发布者昵称
		private TextView reply_date;// 发布评论时间
		private TextView reply_content;
		private TextView louceng;
		private View divide;
		private View zanqujian;

	}

	
	private void findViewReply(View convertView, ViewHolder holder) {
		holder.reply_avatar = (ImageView) convertView.findViewById(R.id.reply_avatar);
		holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
		holder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
		holder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
		holder.divide = convertView.findViewById(R.id.divide);
		holder.louceng = (TextView) convertView.findViewById(R.id.louceng);
		// Every reply row here hides louceng and zanqujian.
		holder.louceng.setVisibility(View.GONE);
		holder.zanqujian = convertView.findViewById(R.id.zanqujian);
		holder.zanqujian.setVisibility(View.GONE);
	}

	private void setActiveData(final int position, ViewHolder holder, View convertView) {
			try {
				// The poster's avatar is loaded and rounded the same way as a reply avatar, under
				// position 0.
				DyhImageTask task = new DyhImageTask(holder.active_avatar, new URL(b.getAvatar()), mContext);
				task.setRound(true);
				task.setRoundPx(100);
				listview.addTask(position, TYPE_BLOG, task);
			} catch (MalformedURLException e) {

				e.printStackTrace();
			}

			holder.active_nickname.setText(b.getNickname());
			holder.active_title.setText(b.getName());
			holder.active_date_add.setText(DyhUtil.transT(b.getRegdate()));
			String all_partner ="";
			// Joins every participant's nickname as "@name" runs, such as "@A@B" for A and B, and
			// wraps them in blue before the post content; with no participants only an empty font
			// tag comes before the content.
			for (AboutDyh ad : b.getNicknames()) {
				all_partner += "@" + ad.getNickname();
			}
			all_partner ="<font color=\"#38C8E4\">"+all_partner+"</font>";
			log_i(all_partner+b.getContent());
			holder.active_content.setText(Html.fromHtml(all_partner+b.getContent()));
			holder.active_date.setText(DyhUtil.transT(b.getActivetime(), ""));
			holder.active_location.setText(b.getAddress());
			// The same join count goes into both count views.
			holder.active_partnum.setText(b.getJoincount());
			holder.active_partnum1.setText(b.getJoincount());
			holder.active_address.setText(b.getActiveaddress());
			// A join flag of "1" marks the user as already joined: the label reads "已参与" and
			// ll_join is disabled; any other value enables it with "参与". Both branches set the
			// state, so a rebind always leaves it right.
			if("1".equals(b.getJoinflag())){
				holder.isjoin.setText(Html.fromHtml("<font color=\"#9F9F9F\">已参与</font>"));
				holder.ll_join.setEnabled(false);
			}else{
				holder.isjoin.setText(Html.fromHtml("<font color=\"#9F9F9F\">参与</font>"));
				holder.ll_join.setEnabled(true);
			}
			
			holder.active_avatar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					User user = DyhApplication.getInstance().getUser();
					if(user==null){
						Intent intent = new Intent(mContext,LoginActivity.class);
						intent.putExtra("is_comeactivity", true);
						mContext.startActivity(intent);
					}else{
						Intent itAv = new Intent(mContext,ClientInfoActivity.class);
						itAv.putExtra("id", b.getClient_id());
						mContext.startActivity(itAv);			
					}
				}
			});
			holder.ll_join.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					User user = DyhApplication.getInstance().getUser();
					if(user==null){
						Intent intent = new Intent(mContext,LoginActivity.class);
						intent.putExtra("is_comeactivity", true);
						mContext.startActivity(intent);
					}else{
						// The flag is checked again in the click, so a joined user gets a dialog
						// instead of a second join request.
						if("1".equals(b.getJoinflag())){
							((DyhActivity) mContext).showTextDialog("已参加过该活动");
						}else{
							((DyhActivity) mContext).getNetWorker().joinActivityAdd(
									DyhApplication.getInstance().getUser().getToken(),b.getId());
						}
					}
				}
			});
			// Tapping the post row closes the reply bar if it is showing and hides the keyboard
			// from replyEdit's window.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					User user = DyhApplication.getInstance().getUser();
					if(user==null){
						Intent intent = new Intent(mContext,LoginActivity.class);
						intent.putExtra("is_comeactivity", true);
						mContext.startActivity(intent);
					}else{
						log_i("点击活动");
						if(((ActiveDetailActivity)mContext).ll_rep.getVisibility()==View.VISIBLE){
							((ActiveDetailActivity)mContext).ll_rep.setVisibility(View.GONE);
							InputMethodManager imm = (InputMethodManager) ((ActiveDetailActivity)mContext).getSystemService(
								      Context.INPUT_METHOD_SERVICE);
								      imm.hideSoftInputFromWindow(((ActiveDetailActivity)mContext).replyEdit.getWindowToken(), 0);
						}
					}
				}
			});

	}

	private void findViewActive(View convertView, ViewHolder holder) {

		holder.active_avatar = (ImageView) convertView.findViewById(R.id.active_avatar);
		holder.active_nickname = (TextView) convertView.findViewById(R.id.active_nickname);
		holder.active_title = (TextView) convertView.findViewById(R.id.active_title);
		holder.active_date_add = (TextView) convertView.findViewById(R.id.active_date_add);
		holder.active_date = (TextView) convertView.findViewById(R.id.active_date);
		holder.active_content = (TextView) convertView.findViewById(R.id.active_content);
		holder.active_address = (TextView) convertView.findViewById(R.id.active_address);
		holder.active_location = (TextView) convertView.findViewById(R.id.active_location);
		holder.active_partnum = (TextView) convertView.findViewById(R.id.active_partnum);
		holder.active_partnum1 = (TextView) convertView.findViewById(R.id.active_partnum1);
		holder.ll_join = (LinearLayout) convertView.findViewById(R.id.ll_join);
		holder.isjoin = (TextView) convertView.findViewById(R.id.isjoin);
	}

	@Override
	public int getItemViewType(int position) {
		// Any position other than 0 is a reply row.
		return position == 0 ? TYPE_BLOG : TYPE_REPLY;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts, matching TYPE_BLOG and TYPE_REPLY.
		return 2;
	}

	/**
	 * Image task that rounds the loaded bitmap with a corner radius of 500 before handing it to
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
