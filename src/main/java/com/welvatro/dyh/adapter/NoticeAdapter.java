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
import com.welvatro.dyh.activity.RenewFee1Activity;
import com.welvatro.dyh.model.Notice;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.util.XtomTimeUtil;
import xtom.frame.view.XtomListView;

/**
 * 信息显示适配器
 */
public class NoticeAdapter extends HemaAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	/**
	 * Shows notices in two row layouts chosen by keytype. Buttons, avatar, renew and row clicks
	 * all act through the hosting activity.
	 */
	private ArrayList<Notice> notices;
	private XtomListView listView;
	public Notice notice;
	private HemaButtonDialog operateDialog;

	public NoticeAdapter(Context mContext, ArrayList<Notice> notices,
			XtomListView listView) {
		super(mContext);
		this.notices = notices;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		int size = notices == null ? 0 : notices.size();
		return size == 0 ? 1 : notices.size();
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
		// The placeholder row reports type 0.
		if (isEmpty()) {
			return 0;
		}
		Notice notice = notices.get(position);
		// Keytypes 1, 5, 9, 12 and 17 use the add layout, and every other keytype uses the notice
		// layout. For a non-empty list, getKeytype must be non-null.
		if (notice.getKeytype().equals("1") || notice.getKeytype().equals("5")
				|| notice.getKeytype().equals("9")
				|| notice.getKeytype().equals("12")
				|| notice.getKeytype().equals("17")) {
			return TYPE_ADD;
		} else {
			return TYPE_NOTICE;
		}
	}

	@Override
	public boolean isEmpty() {
		int size = notices == null ? 0 : notices.size();
		return size == 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct values getItemViewType can return.
		return 2;
	}

	/**
	 * These are view-type indices and must stay within 0..getViewTypeCount()-1.
	 */
	private final static int TYPE_ADD = 0;
	private final static int TYPE_NOTICE = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		int type = getItemViewType(position);
		// A recycled view without a holder tag is inflated afresh. The placeholder also has type 0
		// and can come back here as a convertView for TYPE_ADD.
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			switch (type) {
			case TYPE_ADD:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_notice_add, null);
				ViewHolder0 holder0 = new ViewHolder0();
				findView0(convertView, holder0);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder0);
				break;
			case TYPE_NOTICE:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_notice_bottom, null);
				ViewHolder1 holder1 = new ViewHolder1();
				findView1(convertView, holder1);
				convertView.setTag(R.id.TAG_VIEWHOLDER, holder1);
				break;
			}
		}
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

		return convertView;
	}

	private void setData0(int position, ViewHolder0 holder) {
		Notice notice = notices.get(position);
		// Add rows combine the content with activename. Notice rows use fieldname instead.
		holder.content.setText(Html.fromHtml(DyhUtil.getContent(
				notice.getContent(), notice.getActivename())));
		// Only the time of day is shown, as HH:mm.
		holder.regdate.setText(XtomTimeUtil.TransTime(notice.getRegdate(),
				"HH:mm"));
		// Keytype 1 shows a fixed message icon and no buttons. 12 and 5 show the two buttons with
		// different cancel labels. Anything else (9, 17) shows a status line and loads the avatar.
		if ("1".equals(notice.getKeytype())) {
			holder.operate.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.avatar.setImageResource(R.drawable.message);
		} else if (notice.getKeytype().equals("12")) {
			holder.operate.setVisibility(View.VISIBLE);
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.cancel.setText("忽略");
			holder.agree.setText("同意");
			holder.cancel.setOnClickListener(this);
			holder.agree.setOnClickListener(this);
			// Both buttons carry the notice, and onClick branches on its keytype.
			holder.cancel.setTag(notice);
			holder.agree.setTag(notice);
		} else if (notice.getKeytype().equals("5")) {
			holder.operate.setVisibility(View.VISIBLE);
			holder.bottom.setVisibility(View.GONE);
			holder.status.setVisibility(View.GONE);
			holder.cancel.setText("拒绝");
			holder.agree.setText("同意");
			holder.cancel.setOnClickListener(this);
			holder.agree.setOnClickListener(this);
			holder.cancel.setTag(notice);
			holder.agree.setTag(notice);
		} else {
			holder.operate.setVisibility(View.GONE);
			holder.bottom.setVisibility(View.VISIBLE);
			holder.status.setVisibility(View.VISIBLE);
			try {
				String path = notice.getAvatar();
				URL url = new URL(path);
				DyhImageTask task = new DyhImageTask(holder.avatar, url,
						mContext);
				task.setRound(true);
				task.setRoundPx(100f);
				listView.addTask(position, 0, task);
			} catch (MalformedURLException e) {
				holder.avatar.setImageResource(R.drawable.default_type);
			}
			// 9 reads as agreed. Every other keytype reaching this branch reads as refused.
			if ("9".equals(notice.getKeytype())) {
				holder.status.setText("已同意");
			} else {
				holder.status.setText("已拒绝");
			}
			holder.avatar.setOnClickListener(this);
			holder.avatar.setTag(R.id.TAG, notice);
		}
		// A long press on any add row offers deletion.
		holder.allitem.setOnLongClickListener(this);
		holder.allitem.setTag(notice);
	}

	private void setData1(int position, ViewHolder1 holder) {
		Notice notice = notices.get(position);
		holder.content.setText(Html.fromHtml(DyhUtil.getContent(
				notice.getContent(), notice.getFieldname())));
		holder.regdate.setText(XtomTimeUtil.TransTime(notice.getRegdate(),
				"HH:mm"));
		// 13 and 14 show the renew button. 10, 15 and 16 make the whole row open a home page. 18
		// and 19 are drawn in red below.
		if ("13".equals(notice.getKeytype()) || "14".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.VISIBLE);
			holder.operate.setVisibility(View.VISIBLE);
			holder.operate.setOnClickListener(this);
			holder.operate.setTag(notice);
		} else if ("10".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
			holder.allitem.setOnClickListener(this);
			holder.allitem.setTag(notice);
		} else if ("11".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
		} else if ("15".equals(notice.getKeytype())
				|| "16".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
			holder.allitem.setOnClickListener(this);
			holder.allitem.setTag(notice);
		} else if ("18".equals(notice.getKeytype())
				|| "19".equals(notice.getKeytype())) {
			holder.bottom.setVisibility(View.GONE);
			holder.operate.setVisibility(View.GONE);
		}
		if ("18".equals(notice.getKeytype())
				|| "19".equals(notice.getKeytype())) {
			holder.content.setTextColor(mContext.getResources().getColor(
					R.color.text_red));
		} else {
			holder.content.setTextColor(mContext.getResources().getColor(
					R.color.text_notice));
		}
		// The same allitem tag serves both the click and the long click.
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

	private static class ViewHolder0 {
		View allitem;
		ImageView avatar;
		TextView content;
		TextView regdate;
		RelativeLayout operate;
		TextView cancel;
		TextView agree;
		View bottom;
		TextView status;
	}

	private static class ViewHolder1 {
		View allitem;
		ImageView avatar;
		TextView content;
		TextView regdate;
		View bottom;
		TextView operate;
	}

	@Override
	public void onClick(View view) {
		// mContext must be a NoticeActivity for the cancel, agree and delete paths, because it is
		// cast directly.
		switch (view.getId()) {
		case R.id.cancel:
			// 忽略/拒绝请求
			notice = (Notice) view.getTag();
			// The two calls take id and keyid in opposite order. "17" and "9" are the keytypes
			// that setData0 later renders as refused and agreed.
			if (notice.getKeytype().equals("12")) {
				// 忽略入驻申请
				((NoticeActivity) mContext).noticeSaveOpearete(notice.getId(),
						notice.getKeyid(), "3");
			} else if (notice.getKeytype().equals("5")) {
				// 拒绝好友请求
				((NoticeActivity) mContext).friendSaveOperate(notice.getKeyid(),
						notice.getId(), "17");
			}
			break;
		case R.id.agree:
			// 同意请求
			notice = (Notice) view.getTag();
			if (notice.getKeytype().equals("12")) {
				// 处理入驻申请
				((NoticeActivity) mContext).joinFiledAdd(notice.getKeyid());
			} else if (notice.getKeytype().equals("5")) {
				((NoticeActivity) mContext).friendSaveOperate(notice.getKeyid(),
						notice.getId(), "9");
			}
			break;
		case R.id.avatar:
			notice = (Notice) view.getTag(R.id.TAG);
			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", notice.getKeyid());
			mContext.startActivity(aIntent);
			break;
		case R.id.operate:
			notice = (Notice) view.getTag();
			Intent oIntent = new Intent(mContext, RenewFee1Activity.class);
			// 13 opens the renewal with keytype "3". Any other keytype reaching here (14) uses
			// "4".
			if (notice.getKeytype().equals("13")) {
				oIntent.putExtra("keytype", "3");
			} else {
				oIntent.putExtra("keytype", "4");
			}
			oIntent.putExtra("keyid", notice.getKeyid());
			mContext.startActivity(oIntent);
			break;
		case R.id.allitem:
			notice = (Notice) view.getTag();
			Intent allIntent;
			// 16 opens the merchant home page. 10 and 15 open the fish field home page.
			if ("16".equals(notice.getKeytype())) {
				allIntent = new Intent(mContext, MerchantHomePageActivity.class);
			} else {
				allIntent = new Intent(mContext,
						FishFieldHomePageActivity.class);
			}
			allIntent.putExtra("id", notice.getKeyid());
			mContext.startActivity(allIntent);
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// The notice field holds the last long-pressed notice until the user confirms.
		notice = (Notice) v.getTag();
		showOperateDialog();
		return true;
	}

	private void showOperateDialog() {
		// The dialog is built once. Its text never changes, so no per-notice detail is shown.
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

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			// Deleting uses the same call and code "3" as ignoring a keytype 12 request.
			dialog.cancel();
			((NoticeActivity) mContext).noticeSaveOpearete(notice.getId(),
					notice.getKeyid(), "3");
		}
	}

}
