/*
 * Shows a list of notices in two row layouts. Keytypes 1, 5, 9, 12 and 17 use a row with
 * agree/cancel buttons or a handled-status label, and all other keytypes use a row with an
 * optional renew button. getView picks the layout through getItemViewType, reuses a holder stored
 * under TAG_VIEWHOLDER, and binds the row in setData0 or setData1, which register this adapter as
 * listener and tag views with the row's Notice. onClick and onLongClick read that tag back, then
 * call the hosting activity or start another screen. The public field notice is shared state: a
 * long press stores a notice there and the delete dialog reads it later.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;
import com.welvatro.dyh.activity.MerchantHomePageActivity;
import com.welvatro.dyh.activity.NoticeActivity;
import com.welvatro.dyh.activity.NoticeAddFriendActivity;
import com.welvatro.dyh.activity.RenewFee1Activity;
import com.welvatro.dyh.model.Notice;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.util.XtomTimeUtil;
import xtom.frame.view.XtomListView;

public class NoticeAddFriendAdapter extends HemaAdapter implements
		View.OnClickListener, View.OnLongClickListener {
	private static final int TYPE_ADD = 0;
	private static final int TYPE_NOTICE = 1;
	private XtomListView listView;
	private ArrayList<Notice> notices;
	/**
	 * Last notice taken from a clicked or long-pressed view; the delete dialog's confirm handler
	 * relies on onLongClick having set it.
	 */
	public Notice notice;

	public NoticeAddFriendAdapter(Context mContext,
			ArrayList<Notice> notices, XtomListView listView) {
		super(mContext);
		this.notices = notices;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		// With no notices the count is still 1, so getView can return the empty placeholder row;
		// otherwise the count is the list size.
		int number = notices == null ? 0 : notices.size();
		return number == 0 ? 1 : notices.size();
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
		// The single placeholder position reports type 0 without reading any notice.
		if (isEmpty())
			return 0;
		Notice notice = notices.get(position);
		// Keytype must be non-null because equals is called on it; for example "9" maps to
		// TYPE_ADD and "13" to TYPE_NOTICE.
		if (notice.getKeytype().equals("1")
				|| notice.getKeytype().equals("5")
				|| notice.getKeytype().equals("9")
				|| notice.getKeytype().equals("12")
				|| notice.getKeytype().equals("17"))
			return TYPE_ADD;
		return TYPE_NOTICE;
	}

	@Override
	public boolean isEmpty() {
		int number = notices == null ? 0 : notices.size();
		return number == 0;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the two layouts, so the list only recycles a row into a position of the same
		// type.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty())
			return getEmptyView(parent);
		ViewHolder0 viewHolder0 = null;
		ViewHolder1 viewHolder1 = null;
		int type = getItemViewType(position);
		// A recycled view with no holder tag, such as the empty placeholder, cannot be reused, so
		// a fresh row is inflated.
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			switch (type) {
			case TYPE_ADD:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_notice_add, null);
				viewHolder0 = new ViewHolder0();
				findView0(convertView, viewHolder0);
				convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder0);
				break;
			case TYPE_NOTICE:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_notice_bottom, null);
				viewHolder1 = new ViewHolder1();
				findView1(convertView, viewHolder1);
				convertView.setTag(R.id.TAG_VIEWHOLDER, viewHolder1);
				break;
			default:
				break;
			}
		}

		// Binding runs for new and recycled rows alike, so setData0/setData1 must reset every
		// listener and visibility they change.
		switch (type) {
		case TYPE_ADD:
			viewHolder0 = (ViewHolder0) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData0(position, viewHolder0);
			break;
		case TYPE_NOTICE:
			viewHolder1 = (ViewHolder1) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData1(position, viewHolder1);
			break;
		default:
			break;
		}
		return convertView;
	}

	private void setData0(int position, ViewHolder0 holder) {
		Notice notice = notices.get(position);
		holder.content.setText(Html.fromHtml(DyhUtil.getContent(
				notice.getContent(), notice.getActivename())));
		holder.regdate.setText(XtomTimeUtil.TransTime(notice.getRegdate(),
				"HH:mm"));
		// An avatar download is queued for every keytype except 1; a malformed avatar URL falls
		// back to the default image.
		if (!"1".equals(notice.getKeytype())) {
			try {
				String path = notice.getAvatar();
				URL url = new URL(path);
				DyhImageTask task = new DyhImageTask(holder.avatar, url,
						mContext);
				task.setRound(true);
				task.setRoundPx(100);
				listView.addTask(position, TYPE_ADD, task);
			} catch (MalformedURLException e) {
				holder.avatar.setImageResource(R.drawable.default_type);
			}
		}
		// Cleared because a recycled row may still carry the avatar listener set in the handled
		// branch below.
		holder.avatar.setOnClickListener(null);
		if ("1".equals(notice.getKeytype())) {
			// 系统消息
			holder.operate.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			// Keytype 1 hides all controls and shows the fixed message icon in place of an avatar.
			holder.avatar.setImageResource(R.drawable.message);
		} else if (notice.getKeytype().equals("12")) {
			// 老板拒绝、忽略的状态
			holder.operate.setVisibility(View.VISIBLE);// 状态
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			// 同意加入鱼场
			holder.cancel.setText("忽略");
			// Both buttons carry the Notice as their tag; onClick sends keytype 12 to
			// NoticeActivity methods.
			holder.agree.setText("同意");
			holder.cancel.setOnClickListener(this);
			holder.agree.setOnClickListener(this);
			holder.cancel.setTag(notice);
			holder.agree.setTag(notice);

		} else if (notice.getKeytype().equals("5")) {
			// 会员消息+状态 需要点击操作
			// 老板同意或拒绝
			holder.operate.setVisibility(View.VISIBLE);// 状态
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			// Same buttons with a reject label; onClick sends keytype 5 to
			// NoticeAddFriendActivity.friendSaveOperate.
			holder.cancel.setText("拒绝");
			holder.agree.setText("同意");
			holder.cancel.setOnClickListener(this);
			holder.agree.setOnClickListener(this);
			holder.cancel.setTag(notice);
			holder.agree.setTag(notice);
		} else {
			// 会员消息+状态 已处理的状态
			holder.operate.setVisibility(View.GONE);
			// Handled notices show the status label instead of the buttons.
			holder.bottom.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.VISIBLE);
			try {
				String path = notice.getAvatar();
				URL url = new URL(path);
				DyhImageTask task = new DyhImageTask(holder.avatar, url,
						mContext);
				task.setRound(true);
				task.setRoundPx(100);
				listView.addTask(position, TYPE_ADD, task);
			} catch (MalformedURLException e) {
				holder.avatar.setImageResource(R.drawable.default_type);
			}
			// Only "9" gets the agreed label; any other keytype reaching this branch, such as
			// "17", gets the rejected label.
			if ("9".equals(notice.getKeytype()))
				holder.status.setText("已同意");
			else {
				holder.status.setText("已拒绝");
			}
			// The avatar uses the TAG key rather than the default tag, and onClick reads that key
			// to open the client profile.
			holder.avatar.setOnClickListener(this);
			holder.avatar.setTag(R.id.TAG, notice);
		}
		// A long press on any row opens the delete dialog for this notice.
		holder.allitem.setOnLongClickListener(this);
		holder.allitem.setTag(notice);
	}

	private void setData1(int position, ViewHolder1 holder) {
		Notice notice = notices.get(position);
		holder.content.setText(Html.fromHtml(DyhUtil.getContent(
				notice.getContent(), notice.getFieldname())));
		holder.regdate.setText(XtomTimeUtil.TransTime(notice.getRegdate(),
				"HH:mm"));

		// Reset first because only keytypes 10, 15 and 16 attach a row click again below.
		holder.allitem.setOnClickListener(null);
		// 13表示老板auth过期renew 14是老板租金的renew
		if ("13".equals(notice.getKeytype())
				|| "14".equals(notice.getKeytype())) {
			// Keytypes 13 and 14 show the renew button; onClick turns 13 into extra "3" and 14
			// into "4".
			holder.bottom.setVisibility(View.VISIBLE);
			holder.operate.setVisibility(View.VISIBLE);
			holder.operate.setOnClickListener(this);
			holder.operate.setTag(notice);
		} else if ("10".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
			// 询问价格
			holder.allitem.setOnClickListener(this);
			holder.allitem.setTag(notice);
		} else if ("11".equals(notice.getKeytype())) {
			// 钓场收到的取消预定消息
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
		} else if ("15".equals(notice.getKeytype())
				|| "16".equals(notice.getKeytype())) {
			// 15表示鱼塘预订 16 表示主渔场订场 进入钓场详情 不能审核 只能查看
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
			holder.allitem.setOnClickListener(this);
			holder.allitem.setTag(notice);
		} else if ("18".equals(notice.getKeytype())
				|| "19".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
		}

		// Keytypes 18 and 19 draw red text, and all others use the notice colour, which also
		// resets recycled rows.
		if ("18".equals(notice.getKeytype())
				|| "19".equals(notice.getKeytype())) {
			holder.content.setTextColor(mContext.getResources().getColor(
					R.color.text_red));
		} else {
			holder.content.setTextColor(mContext.getResources().getColor(
					R.color.text_notice));
		}
		holder.allitem.setOnLongClickListener(this);
		holder.allitem.setTag(notice);
	}

	private void findView1(View view, ViewHolder1 holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.bottom = view.findViewById(R.id.bottom);
		holder.operate = (TextView) view.findViewById(R.id.operate);
	}

	private void findView0(View view, ViewHolder0 holder) {
		holder.allitem = view.findViewById(R.id.allitem);
		holder.avatar = (ImageView) view.findViewById(R.id.avatar);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.regdate = (TextView) view.findViewById(R.id.regdate);
		holder.operate = (RelativeLayout) view.findViewById(R.id.operate);
		holder.cancel = (TextView) view.findViewById(R.id.cancel);
		holder.agree = (TextView) view.findViewById(R.id.agree);
		holder.bottom = view.findViewById(R.id.bottom);
		holder.status = (TextView) view.findViewById(R.id.status);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, and each branch reads the Notice from the tag its binder stored.
		int id = v.getId();
		if (id == R.id.cancel) {
			notice = (Notice) v.getTag();
			// Keytype 12 requires mContext to be a NoticeActivity and keytype 5 a
			// NoticeAddFriendActivity, or the casts throw ClassCastException.
			if (notice.getKeytype().equals("12")) {
				// 12老板的忽略或同意
				((NoticeActivity) mContext).noticeSaveOpearete(notice.getId(),
						notice.getKeyid(), "3");
			} else if (notice.getKeytype().equals("5")) {
				// 会员和老板的通知 17表示拒绝
				((NoticeAddFriendActivity) mContext).friendSaveOperate(
						notice.getKeyid(), notice.getId(), "17");
			}
		} else if (id == R.id.agree) {
			notice = (Notice) v.getTag();
			// Mirrors cancel: 12 calls joinFiledAdd, and 5 sends "9", the keytype setData0 renders
			// with the agreed label (cancel sends "17").
			if (notice.getKeytype().equals("12")) {
				((NoticeActivity) mContext).joinFiledAdd(notice.getKeyid());
			} else if (notice.getKeytype().equals("5")) {
				// 9表示同意
				((NoticeAddFriendActivity) mContext).friendSaveOperate(
						notice.getKeyid(), notice.getId(), "9");
			}
		} else if (id == R.id.avatar) {
			notice = (Notice) v.getTag(R.id.TAG);
			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", notice.getKeyid());
			mContext.startActivity(aIntent);
		} else if (id == R.id.operate) {
			notice = (Notice) v.getTag();
			// Any keytype other than 13 on this button, which setData1 only shows for 14, sends
			// "4".
			Intent oIntent = new Intent(mContext, RenewFee1Activity.class);
			// 13表示老板auth过期renew 14是老板租金的renew
			if (notice.getKeytype().equals("13")) {
				oIntent.putExtra("keytype", "3");
			} else {
				oIntent.putExtra("keytype", "4");
			}
			oIntent.putExtra("keyid", notice.getKeyid());
			mContext.startActivity(oIntent);
		} else if (id == R.id.allitem) {
			notice = (Notice) v.getTag();
			// Only 16 opens the merchant page; 10 and 15 open the fish field page, each with the
			// notice's keyid as "id".
			Intent allIntent;
			//15表示鱼塘预订 16 表示主渔场订场
			if("16".equals(notice.getKeytype()))
				allIntent = new Intent(mContext,
						MerchantHomePageActivity.class);
			else 
				allIntent = new Intent(mContext,
						FishFieldHomePageActivity.class);
			allIntent.putExtra("id", notice.getKeyid());
			mContext.startActivity(allIntent);
		}

	}

	private static class ViewHolder0 {
		View allitem;
		ImageView avatar;
		TextView regdate;
		TextView content;
		TextView status;
		View bottom;
		RelativeLayout operate;
		TextView cancel;
		TextView agree;
	}

	private static class ViewHolder1 {
		View allitem;
		ImageView avatar;
		TextView regdate;
		TextView content;
		View bottom;
		TextView operate;
	}

	@Override
	public boolean onLongClick(View v) {
		// Stores the pressed notice in the shared field before the dialog opens; returning true
		// keeps a normal click from firing as well.
		notice = (Notice) v.getTag();
		showOperateDialog();
		return true;
	}

	private HemaButtonDialog operateDialog;

	private void showOperateDialog() {
		// Built once and reused, so its listener reads the field notice at confirm time and acts
		// on the most recently long-pressed row.
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setText("确定要删除本条消息？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}

	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		public ButtonLogoutListener() {

		}

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Requires mContext to be a NoticeAddFriendActivity, and passes the notice id, keyid
			// and code "3".
			dialog.cancel();
			((NoticeAddFriendActivity) mContext).noticeSaveOpearete(
					notice.getId(), notice.getKeyid(), "3");
		}

	}

}
