/*
 * Renders a list of Notice records as two kinds of row and routes taps on them to activities and
 * to deletion. getItemViewType sorts each notice by its keytype string: "5", "9", "12" and "17"
 * use the listitem_share row filled by setData0, and all others use the listitem_msg_bottom row
 * filled by setData1. Only setData1 rows get this adapter as click and long-click listener, with
 * the Notice stored as the row's tag, so onClick and onLongClick read the tapped notice back from
 * the view. A long press stores that notice in the shared notice field and opens a confirmation
 * dialog whose right button asks the MessageListActivity to delete it.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.DynamicDetailActivity;
import com.welvatro.dyh.activity.MessageListActivity;
import com.welvatro.dyh.activity.NoticeActivity;
import com.welvatro.dyh.model.Notice;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

public class MessageAdapter extends HemaAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * View type indexes returned by getItemViewType; ListView requires them to stay within 0 to
	 * getViewTypeCount() minus 1, which here means 0 and 1.
	 */
	private static final int TYPE_ADD = 0;
	private static final int TYPE_NOTICE = 1;
	private MessageListActivity mActivity;
	private ArrayList<Notice> notices;
	private XtomListView listView;
	/**
	 * Notice last tapped or long-pressed; the delete dialog reads it only when its right button is
	 * pressed, so each new tap overwrites it.
	 */
	public Notice notice;
	/**
	 * Built on the first long press and reused for every later one.
	 */
	private HemaButtonDialog operateDialog;
	public MessageAdapter(MessageListActivity mActivity,
			ArrayList<Notice> notices, XtomListView listView) {
		super(mActivity);
		this.mActivity = mActivity;
		this.notices = notices;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// Returns 1 when the list is null or empty so getView can show a single empty-state row;
		// otherwise one row per notice.
		int count = notices == null ? 0 : notices.size();
		return count == 0 ? 1 : notices.size();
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
	public int getItemViewType(int position) {
		// The default covers the empty list, where no notice is read; getView does not use the
		// type in that case anyway.
		int type = TYPE_ADD;
		if (!isEmpty()) {
			Notice notice = notices.get(position);
			// getKeytype() must not be null here, since equals is called on it.
			if (notice.getKeytype().equals("5")|| notice.getKeytype().equals("9")|| notice.getKeytype().equals("12")|| notice.getKeytype().equals("17")
					) {
				type = TYPE_ADD;
			} else {
				type = TYPE_NOTICE;
			}
		}
		return type;
	}

	@Override
	public boolean isEmpty() {
		int count = notices == null ? 0 : notices.size();
		return count == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convert;
		// With no notices, the single row is the parent adapter's empty view, whatever the
		// position.
		if (isEmpty()) {
			convert = getEmptyView(parent);
		} else {
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ADD:
				// A recycled view is reused only if it already carries a holder; ListView passes
				// back views of the same type, so the cast in the second switch matches the layout
				// inflated for that type.
				if (convertView == null
						|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_share, null);
					ViewHolder0 holder0 = new ViewHolder0();
					findView0(convertView, holder0);
					convertView.setTag(R.id.TAG_VIEWHOLDER, holder0);
				}
				break;

			case TYPE_NOTICE:
				if (convertView == null
						|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.listitem_msg_bottom, null);
					ViewHolder1 holder1 = new ViewHolder1();
					findView1(convertView, holder1);
					convertView.setTag(R.id.TAG_VIEWHOLDER, holder1);
				}
				break;
			}
			// The second switch binds data only after the first has made sure a holder is on
			// convertView.
			switch (type) {
			case TYPE_ADD:
				ViewHolder0 holder0 = (ViewHolder0) convertView
						.getTag(R.id.TAG_VIEWHOLDER);
				setData0(position, holder0);
				break;

			case TYPE_NOTICE:
				ViewHolder1 holder1 = (ViewHolder1) convertView
						.getTag(R.id.TAG_VIEWHOLDER);
				setData1(position, holder1);
				break;
			}
			convert = convertView;
		}
		return convert;
	}

	private void setData0(int position, ViewHolder0 holder) {
		// Fills a share-type row: a round avatar loaded through the activity's imageWorker with
		// the system default avatar as the extra argument, then nickname, relative time, text,
		// post picture and post text. No listeners are set, so these rows do not react to taps
		// here.
		final Notice notice = notices.get(position);
		DyhImageTask task = new DyhImageTask(
				mContext,
				holder.ivAvatar,
				notice.getAvatar(),
				DyhApplication.getInstance().getSysInitInfo()
						.getSys_default_avatar());
		task.setRound(true);
		task.setRoundPx(100f);
		mActivity.imageWorker.loadImage(task);
		holder.tvNickname.setText(notice.getNickname());
		holder.tvTime.setText(DyhUtil.TransTime(notice.getRegdate()));
		holder.tvContent.setText(notice.getContent());
		mActivity.imageWorker
				.loadImage(new DyhImageTask(
						mContext,
						holder.ivPic,
						notice.getImgurl(),	DyhApplication.getInstance().getSysInitInfo()
								.getSys_default_avatar()));
		holder.tvTushuo.setText(notice.getBlogcontent());
	}

	private void setData1(int position, ViewHolder1 holder) {
		final Notice notice = notices.get(position);
		ImageLoader.getInstance().displayImage(notice.getAvatar(),
				holder.avatar, DyhUtil.getImageViewOptions());
		String cont = notice.getContent();
		// Content containing that phrase shows the img_good icon; the text itself is set the same
		// way in both branches.
		if (cont.indexOf("赞了你的帖子") != -1) {
			holder.content.setText(cont);
			holder.img_good.setVisibility(View.VISIBLE);
		} else {
			holder.content.setText(cont);
			holder.img_good.setVisibility(View.GONE);
		}
		String regdate = notice.getRegdate();
		// The time is formatted with TransTimeIOS here, whereas setData0 uses TransTime.
		String date = DyhUtil.TransTimeIOS(regdate);
		holder.regdate.setText(date);
		holder.tvname.setText(notice.getNickname());
		ImageLoader.getInstance().displayImage(notice.getImgurl(),
				holder.tupian, DyhUtil.getImageViewOptions());
		holder.tiezicontent.setText(notice.getBlogcontent());

		// Both listeners are this adapter; the Notice tag set just after is what onClick and
		// onLongClick read, and it is reset on every bind so a recycled row reports its current
		// notice.
		holder.allitem.setOnLongClickListener(this);
		holder.allitem.setOnClickListener(this);
		holder.allitem.setTag(notice);
		// A new listener on each bind captures this row's notice and opens ClientInfoActivity with
		// its from_id as "id".
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, ClientInfoActivity.class);
				it.putExtra("id", notice.getFrom_id());
				mContext.startActivity(it);
			}
		});
	}

	private void findView1(View view, ViewHolder1 holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.tvname = (TextView) view.findViewById(R.id.tvname);
		holder.tupian = (ImageView) view.findViewById(R.id.tupian);
		holder.tiezicontent = (TextView) view.findViewById(R.id.tiezicontent);
		holder.img_good = (ImageView) view.findViewById(R.id.img_good);
	}

	private void findView0(View convertView, ViewHolder0 holder) {
		holder.ivAvatar = (ImageView) convertView.findViewById(R.id.avatar);
		holder.tvNickname = (TextView) convertView.findViewById(R.id.nickname);
		holder.tvShareText = (TextView) convertView.findViewById(R.id.xiangni);
		holder.ivRed = (ImageView) convertView.findViewById(R.id.ivxunwen);
		holder.tvTime = (TextView) convertView.findViewById(R.id.tvtime);
		holder.tvContent = (TextView) convertView.findViewById(R.id.tvcontent);
		holder.ivPic = (ImageView) convertView.findViewById(R.id.ivpic);
		holder.tvTushuo = (TextView) convertView.findViewById(R.id.tvtushuo);

		holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
	}

	private static class ViewHolder0 {
		ImageView ivRed;
		ImageView ivPic;
		ImageView ivAvatar;
		TextView tvShareText;
		TextView tvNickname;
		TextView tvTushuo;
		TextView tvContent;
		TextView tvTime;
		LinearLayout layout;
	}

	@Override
	public void onClick(View v) {
		 // Stores the tapped notice in the shared field; only views tagged with a Notice can be
		 // handled here.
		 notice = (Notice) v.getTag();
		int id = v.getId();
		// The cancel and agree branches pass the notice to NoticeActivity methods, choosing the
		// call by keytype; only "12" and "5" are handled, and other keytypes do nothing.
		if (id == R.id.cancel) {
			if (notice.getKeytype().equals("12")) {
				((NoticeActivity) mContext).noticeSaveOpearete(
						notice.getId(), notice.getKeyid(), "3");
			} else if (notice.getKeytype().equals("5")) {

				((NoticeActivity) mContext).friendSaveOperate(
						notice.getKeyid(), notice.getId(), "17");
			}
		} else if (id == R.id.agree) {
			if (notice.getKeytype().equals("12")) {
				((NoticeActivity) mContext).joinFiledAdd(notice.getKeyid());
			} else if (notice.getKeytype().equals("5")) {
				((NoticeActivity) mContext).friendSaveOperate(
						notice.getKeyid(), notice.getId(), "9");
			}
		} else if (id == R.id.avatar) {

		} else if (id == R.id.operate) {
			// 商店或者钓场续费
			XtomToastUtil.showShortToast(mContext, "商店或者钓场续费");
		} else if (id == R.id.allitem) {
			// Only keytype "6" or "2" notices open DynamicDetailActivity with keyid as "id"; every
			// other keytype shows a toast instead. Putting the constant first keeps a null keytype
			// from throwing.
			if("6".equals(notice.getKeytype())||"2".equals(notice.getKeytype())){
				Intent intent=new Intent(mContext,DynamicDetailActivity.class);
				intent.putExtra("id", notice.getKeyid());
				mContext.startActivity(intent);
			}else{
				XtomToastUtil.showShortToast(mContext, "内容不存在");
			}

		}
	}

	@Override
	public boolean onLongClick(View v) {
		notice = (Notice) v.getTag();
		showOperateDialog();
		// Returning true marks the long press as handled, so the row's click listener does not
		// also fire.
		return true;
	}
	private void showOperateDialog() {
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources().getColor(R.color.login_n));
			operateDialog.setText("确定要删除本条消息？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}
	/**
	 * Handles the delete dialog: the left button only closes it; the right button closes it and
	 * asks MessageListActivity to save operation "3" for the notice held in the notice field,
	 * which is the one last long-pressed or tapped.
	 */
	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			((MessageListActivity)mContext).noticeSaveOpearete(
					notice.getId(), notice.getKeyid(), "3");
		}

	}
	private static class ViewHolder1 {
		ImageView avatar, tupian, img_good; // 头像 ，图片
		TextView regdate, content, tvname, tiezicontent;// 时间，内容，昵称，帖子内容
		View allitem;
	}
}
