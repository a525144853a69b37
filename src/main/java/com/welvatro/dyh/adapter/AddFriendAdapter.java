/*
 * Builds a two-type list for AddFriendNewActivity. Position 0 is a fixed header with WeChat and QQ
 * buttons, and each later position is one Mobile contact. A contact row checks is_friend,
 * is_check, is_user and is_invite in that order to choose its label, its colour and which parts
 * accept taps. onClick then does one of four things: sends an SMS invite, calls the activity's
 * showShare, opens ClientInfoActivity, or stores the contact in the public `mobile` field and
 * shows a confirm dialog whose right button calls friendAdd. mContext is cast to
 * AddFriendNewActivity on the share and add paths, so the adapter must be created with that
 * activity.
 */
package com.welvatro.dyh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.AddFriendNewActivity;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.model.Mobile;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class AddFriendAdapter extends HemaAdapter implements View.OnClickListener {
    /**
     * Default text for the empty row; setEmptyString can replace it.
     */
    private String emptyString="列表为空";

    /**
     * Changes the empty view already on screen, if there is one, and keeps the text for empty
     * views built later.
     */
    @Override
    public void setEmptyString(String emptyString) {
        if (emptyTextView != null) {
            emptyTextView.setText(emptyString);
        }
        this.emptyString = emptyString;
    }

    private TextView emptyTextView;
    private ArrayList<Mobile> mobiles;
    private XtomListView listView;

    /**
     * The invite message is read once here and sent as the SMS body in onClick; changes made later
     * in DyhApplication are not seen.
     */
    public AddFriendAdapter(Context mContext, ArrayList<Mobile> mobiles, XtomListView listView) {
        super(mContext);
        this.listView=listView;
        this.mobiles = mobiles;
        invitemsg = DyhApplication.getInstance().getSysInitInfo().getMsg_invite();
    }

    @Override
    public int getCount() {
        int i = mobiles == null ? 0 : mobiles.size();
        // The header always takes one row. With no contacts the count is 2 (header plus empty
        // row); with 3 contacts it is 4.
        return i == 0 ? 2 : mobiles.size()+1;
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
        // Only the header is type 0; every contact row is type 1, and ListView recycles views by
        // this type.
        return (position == 0) ? 0 : 1;
    }

    @Override
    public boolean isEmpty() {
        return (mobiles == null ? 0 : mobiles.size()) == 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With no data, the header still draws at position 0 and only position 1 becomes the empty
        // view.
        if (isEmpty()&&position==1) {
            return getEmptyView(parent);
        }
        int type = getItemViewType(position);
        // The empty view gets no holder tag in getEmptyView, so checking the tag stops a recycled
        // empty row from being cast to ViewHolder1.
        if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER)==null) {
            switch (type) {
                case 0:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.listitem_addfriend_top, null);
                    ViewHolder0 holder0 = new ViewHolder0();
                    findView0(convertView, holder0);
                    convertView.setTag(R.id.TAG_VIEWHOLDER, holder0);
                    break;
                case 1:
                    convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.listitem_addfriend_bottom, null);
                    ViewHolder1 holder1 = new ViewHolder1();
                    findView1(convertView, holder1);
                    convertView.setTag(R.id.TAG_VIEWHOLDER, holder1);
                    break;
            }
        }
        switch (type) {
            case 0:
                ViewHolder0 holder0 = (ViewHolder0) convertView.getTag(R.id.TAG_VIEWHOLDER);
                setData0(position, holder0);
                break;
            case 1:
                ViewHolder1 holder1 = (ViewHolder1) convertView.getTag(R.id.TAG_VIEWHOLDER);
                setData1(position, holder1);
                break;
        }

        return convertView;
    }

    /**
     * 好友列表内容填充
     * @param position
     * @param holder1
     */
    private void setData1(int position, ViewHolder1 holder1) {
        // Minus one because the header takes position 0, e.g. position 1 shows mobiles[0].
        Mobile mobile = mobiles.get(position-1);
        // The last contact sits at position == size (size 3 gives position 3). It shows the full
        // bottom line, and every other row shows the padded one.
        if(position == mobiles.size()){
            holder1.bottom.setVisibility(View.VISIBLE);
            holder1.bottom_padding.setVisibility(View.GONE);
        }else{
            holder1.bottom.setVisibility(View.GONE);
            holder1.bottom_padding.setVisibility(View.VISIBLE);
        }
        try {
            String path = mobile.getAvatar();
            URL url = new URL(path);
            DyhImageTask avatarTask = new DyhImageTask(
                    holder1.avatar, url,mContext);
            avatarTask.setRound(true);
            avatarTask.setRoundPx(100f);
            listView.addTask(position, 0, avatarTask);
        } catch (MalformedURLException e) {
            // A path that is not a valid URL falls back to the default drawable.
            holder1.avatar.setImageResource(R.drawable.default_type);
        }
        holder1.tel.setText(mobile.getMobile());
        // Listeners are cleared first because views are reused. Otherwise a row that once showed
        // "邀请" would still send an SMS after its contact changed state.
        holder1.invite.setOnClickListener(null);
        holder1.allitem.setOnClickListener(null);
        // The flags are checked in order: friend, then pending request, then registered user, then
        // already invited. Each flag must be non-null, because equals is called on it.
        if(mobile.getIs_friend().equals("1")){//已添加
            holder1.nickname.setVisibility(View.VISIBLE);
            holder1.invite.setVisibility(View.VISIBLE);
            holder1.friend_add.setVisibility(View.GONE);
            holder1.nickname.setText(mobile.getNickname());
            holder1.invite.setTextColor(mContext.getResources().getColor(R.color.member_invited));
            holder1.invite.setText("已添加");
            holder1.allitem.setOnClickListener(this);
            holder1.allitem.setTag(mobile);
        }else{
            if(mobile.getIs_check().equals("1")){//已发送申请
                holder1.nickname.setVisibility(View.VISIBLE);
                holder1.invite.setVisibility(View.VISIBLE);
                holder1.friend_add.setVisibility(View.GONE);
                holder1.nickname.setText(mobile.getNickname());
                holder1.invite.setTextColor(mContext.getResources().getColor(R.color.member_invited));
                holder1.invite.setText("已发送申请");
                holder1.allitem.setOnClickListener(this);
                holder1.allitem.setTag(mobile);
            }else{
                if(mobile.getIs_user().equals("1")){//显示添加好友按钮
                    holder1.nickname.setVisibility(View.VISIBLE);
                    holder1.invite.setVisibility(View.GONE);
                    holder1.friend_add.setVisibility(View.VISIBLE);
                    holder1.nickname.setText(mobile.getNickname());
                    // friend_add keeps its Mobile under R.id.TAG, and onClick reads it back from
                    // that same key.
                    holder1.friend_add.setOnClickListener(this);
                    holder1.friend_add.setTag(R.id.TAG,mobile);
                    holder1.allitem.setOnClickListener(this);
                    holder1.allitem.setTag(mobile);
                }else{
                    // In the invited state and the invite state, allitem has no listener, so
                    // tapping the row does not open a profile.
                    if(mobile.getIs_invite().equals("1")){//已邀请
                        holder1.nickname.setVisibility(View.VISIBLE);
                        holder1.invite.setVisibility(View.VISIBLE);
                        holder1.friend_add.setVisibility(View.GONE);
                        holder1.nickname.setText(mobile.getNickname());
                        holder1.invite.setTextColor(mContext.getResources().getColor(R.color.member_invited));
                        holder1.invite.setText("已邀请");
                    }else{//邀请
                        holder1.nickname.setVisibility(View.VISIBLE);
                        holder1.invite.setVisibility(View.VISIBLE);
                        holder1.friend_add.setVisibility(View.GONE);
                        holder1.nickname.setText(mobile.getNickname());
                        holder1.invite.setTextColor(mContext.getResources().getColor(R.color.text_green));
                        holder1.invite.setText("邀请");
                        holder1.invite.setOnClickListener(this);
                        holder1.invite.setTag(mobile);
                    }
                }

            }
        }
    }

    /**
     * 加好友及邀请按钮内容填充
     */
    private void setData0(int position, ViewHolder0 holder0) {
        //微信添加
        holder0.wechat_add.setOnClickListener(this);
        // Header buttons all go to onClick, where the view id picks share type "1" or "2".
        holder0.qq_add.setOnClickListener(this);
    }

    //好友列表view控件指向
    private void findView1(View convertView, ViewHolder1 holder1) {
        holder1.allitem = convertView.findViewById(R.id.allitem);

        holder1.avatar = (ImageView) convertView.findViewById(R.id.avatar);
        holder1.nickname = (TextView) convertView.findViewById(R.id.nickname);
        holder1.tel = (TextView) convertView.findViewById(R.id.tel);
        holder1.friend_add = (ImageView) convertView.findViewById(R.id.friend_add);
        holder1.invite = (TextView) convertView.findViewById(R.id.invite);
        holder1.bottom = convertView.findViewById(R.id.bottom);
        holder1.bottom_padding = convertView.findViewById(R.id.bottom_padding);
    }

    //邀请及添加view空间指向
    private void findView0(View convertView, ViewHolder0 holder0) {
        holder0.wechat_add = convertView.findViewById(R.id.wechat_add);
        holder0.qq_add = convertView.findViewById(R.id.qq_add);
    }


    @Override
    public void onClick(View v) {
        // Picks the action by view id; each case reads the contact from the tag key that setData1
        // used for that view.
        switch (v.getId()) {

            case R.id.invite:
                // The tapped contact is kept in the shared field; the invite case uses it right
                // away.
                mobile = (Mobile) v.getTag();
                // An "smsto" Uri with ACTION_SENDTO opens an SMS composer addressed to the
                // contact, with invitemsg as the body.
                Uri smsToUri = Uri.fromParts("smsto", mobile.getMobile(), null);
                Intent intentSend = new Intent(
                        android.content.Intent.ACTION_SENDTO, smsToUri);
                intentSend.putExtra("sms_body", invitemsg);
                mContext.startActivity(intentSend);
                break;
            case R.id.wechat_add:
                ((AddFriendNewActivity)mContext).showShare("1");
                break;
            case R.id.qq_add:
                ((AddFriendNewActivity)mContext).showShare("2");
                break;
            case R.id.friend_add:
                // Stores the contact before showing the dialog, because the dialog's confirm
                // handler reads `mobile` later.
                mobile = (Mobile) v.getTag(R.id.TAG);
                showOperateDialog();
                break;
            case R.id.allitem:
                // Opens the contact's profile, passing the client id under the "id" extra.
                mobile = (Mobile) v.getTag();
                Intent intent = new Intent(mContext, ClientInfoActivity.class);
                intent.putExtra("id", mobile.getClient_id());
                mContext.startActivity(intent);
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
     * Last contact the user acted on; onClick writes it and ButtonLogoutListener reads it.
     */
    public Mobile mobile;
    private String invitemsg;

    /**
     * The dialog is built once and reused. Its text is set again on every call, because `mobile`
     * may now be a different contact than when it was built.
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
            // Closes the dialog and asks the activity to add the contact stored in `mobile`.
            dialog.cancel();
            ((AddFriendNewActivity) mContext).friendAdd(mobile.getClient_id());
        }

    }


    /**
     * Builds a new empty row each time and keeps its TextView so setEmptyString can update it. The
     * row is as wide as the parent and 300dp high, converted to pixels by DyhUtil.dip2px.
     */
    @Override
    public View getEmptyView(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.listitem_empty, null);
        view.setBackgroundResource(R.color.white);
        emptyTextView = (TextView) view.findViewById(R.id.textview);
        emptyTextView.setText(emptyString);
        int width = parent.getWidth();
        int height = DyhUtil.dip2px(mContext, 300);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Views of one contact row, filled by findView1 and reused through the view tag.
     */
    private static class ViewHolder1 {
        public View allitem;

        ImageView avatar; // 头像
        TextView nickname; // 昵称
        TextView tel; // 电话
        ImageView friend_add; // 添加按钮
        TextView invite; // 邀请按钮
        View bottom; // 下划线
        View bottom_padding; // 补充下划线
    }

    /**
     * The header's two share buttons.
     */
    private static class ViewHolder0 {
        View wechat_add;	//添加微信
        View qq_add;	//邀请qq好友
    }


}
