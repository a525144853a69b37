/*
 * Shows Mobile contacts from the phone book, one row each, with a top section visible only on the
 * first row. A null or empty list gives a single row from getEmptyView instead. Each row checks
 * is_friend, is_check, is_user and is_invite in that order and shows a fixed label, an add button
 * or a tappable invite label. A tap on invite opens an SMS with the invite message read at
 * construction. A tap on add opens a confirm dialog; its right button calls netWorker.clientIdGet
 * with the user's token and the contact's number.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhNetWorker;
import com.welvatro.dyh.R;
import com.welvatro.dyh.model.Mobile;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.util.ArrayList;

import xtom.frame.view.XtomListView;

/**
 * 通讯录列表的适配器
 * 
 */
public class AddressBookAdapter extends HemaAdapter implements
		View.OnClickListener {

	/**
	 * Last contact tapped; onClick sets it and the dialog listener reads it.
	 */
	public Mobile mobile;
	private ArrayList<Mobile> mobiles;
	private User user;
	private String invitemsg;
	private XtomListView listView;
	private DyhNetWorker netWorker;
	public AddressBookAdapter(Context mContext,  ArrayList<Mobile> mobiles,
			XtomListView listView, DyhNetWorker netWorker) {
		super(mContext);
		this.mobiles = mobiles;
		this.listView = listView;
		this.netWorker = netWorker;
		// The user and the invite message are read once at construction; the token used on confirm
		// comes from this snapshot.
		user = DyhApplication.getInstance().getUser();
		invitemsg = DyhApplication.getInstance().getSysInitInfo().getMsg_invite();
	}

	@Override
	public int getCount() {
		int i = mobiles == null ? 0 : mobiles.size();
		// With no contacts, one row is reported so the empty view can be shown.
		return i == 0 ? 1 : mobiles.size();
	}

	@Override
	public boolean isEmpty() {
		return (mobiles == null ? 0 : mobiles.size()) == 0;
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
	public View getView(int position, View view, ViewGroup parent) {
		if (isEmpty()) {
			return getEmptyView(parent);
		}
		ViewHolder holder;
		// A recycled view is trusted to carry a holder under TAG_VIEWHOLDER.
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.listitem_address_book, null);
			holder = new ViewHolder();
			findView(view, holder);
			view.setTag(R.id.TAG_VIEWHOLDER, holder);
		} else {
			holder = (ViewHolder) view.getTag(R.id.TAG_VIEWHOLDER);
		}
		final Mobile mobile = mobiles.get(position);
		setData(position, holder, mobile);
		return view;
	}

	private void setData(int position, ViewHolder holder, Mobile mobile) {

		// Only the first row shows the top section and spacer; both branches are set because views
		// are reused.
		if(position == 0){
			holder.top.setVisibility(View.VISIBLE);
			holder.empty.setVisibility(View.VISIBLE);
		}else{
			holder.top.setVisibility(View.GONE);
			holder.empty.setVisibility(View.GONE);
		}
		holder.nickname.setText(mobile.getNickname());
		// The note listener is cleared so a reused row does not keep an old invite action.
		// friend_add is not cleared, but it is hidden in every state that does not set it.
		holder.note.setOnClickListener(null);
		// Flag order decides the state: friend, then applied, then registered user, then invited,
		// else invite.
		if(mobile.getIs_friend().equals("1")){//已添加
			holder.note.setVisibility(View.VISIBLE);
			holder.friend_add.setVisibility(View.GONE);
			holder.note.setTextColor(mContext.getResources().getColor(R.color.member_invited));
			holder.note.setText("已添加");
		}else{
			if(mobile.getIs_check().equals("1")){//已申请
				holder.note.setVisibility(View.VISIBLE);
				holder.friend_add.setVisibility(View.GONE);
				holder.note.setTextColor(mContext.getResources().getColor(R.color.member_invited));
				holder.note.setText("已申请");
			}else{
				if(mobile.getIs_user().equals("1")){//显示添加好友按钮
					holder.note.setVisibility(View.GONE);
					holder.friend_add.setVisibility(View.VISIBLE);
					holder.friend_add.setOnClickListener(this);
					holder.friend_add.setTag(mobile);
				}else{
					if(mobile.getIs_invite().equals("1")){//已邀请
						holder.note.setVisibility(View.VISIBLE);
						holder.friend_add.setVisibility(View.GONE);
						holder.note.setTextColor(mContext.getResources().getColor(R.color.member_invited));
						holder.note.setText("已邀请");
					}else{//邀请
						holder.note.setVisibility(View.VISIBLE);
						holder.friend_add.setVisibility(View.GONE);
						holder.note.setTextColor(mContext.getResources().getColor(R.color.text_green));
						holder.note.setText("邀请");
						holder.note.setOnClickListener(this);
						holder.note.setTag(mobile);
					}
				}
			}
		}
	}


	private void findView(View view, ViewHolder holder) {
		holder.empty = view.findViewById(R.id.empty);
		holder.top = view.findViewById(R.id.top);
		holder.nickname = (TextView) view.findViewById(R.id.nickname);
		holder.note = (TextView) view.findViewById(R.id.note);
		holder.friend_add = (ImageView) view.findViewById(R.id.friend_add);
		holder.bottom_padding = view.findViewById(R.id.bottom_padding);
		holder.bottom = view.findViewById(R.id.bottom);
	}

	@Override
	public void onClick(View v) {
		// Both the note and friend_add store their Mobile under the default tag, so one read
		// before the switch covers both cases.
		mobile = (Mobile) v.getTag();
		switch (v.getId()) {

		case R.id.note:
			// Opens an SMS composer for the contact's number, with the invite message as the body.
			Uri smsToUri = Uri.fromParts("smsto", mobile.getMobile(), null);
			Intent intentSend = new Intent(
					android.content.Intent.ACTION_SENDTO, smsToUri);
			intentSend.putExtra("sms_body", invitemsg);
			mContext.startActivity(intentSend);
			break;
		case R.id.friend_add:
			showOperateDialog();
			break;

		default:
			break;
		}
	}

	/**
	 * 显示弹窗
	 */
	private HemaButtonDialog operateDialog;
	/**
	 * The dialog is built on first use and reused. Its text is reset on every call so it names the
	 * contact just tapped.
	 */
	private void showOperateDialog() {

		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setText("确定要添加" + mobile.getNickname() + "为好友？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.setText("确定要添加" + mobile.getNickname() + "为好友？");
		operateDialog.show();
	}

	private class ButtonLogoutListener implements HemaButtonDialog.OnButtonListener {

		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
			// Requests by the user's token and the contact's phone number, not by client id, since
			// this list holds phone-book entries.
			netWorker.clientIdGet(user.getToken(), mobile.getMobile());
		}

	}

	private static class ViewHolder {
		View empty;
		View top;
		TextView nickname;  //昵称
		TextView note;	//备注
		ImageView friend_add;		//加好友
		View bottom_padding;
		View bottom;
	}
}
