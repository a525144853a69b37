/*
 * Adapts the chat history returned by SelectChatHistory into a list with one fixed header row,
 * then one row per history entry, or a single empty-state row when there is none. getCount reads
 * the history again on every call and caches it in selects. isEmpty checks only that cache, so
 * getView relies on getCount having run first, as list views do. setData1 reads the history once
 * more to bind each row. The header shows three counts from the first JoinfieldNum element plus
 * four buttons. onClick routes header buttons, avatars and row bodies to different activities,
 * reading the ChatHistory stored in the tapped view's tag.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvatro.DyhImageTask;
import com.welvatro.dyh.ChatHistory;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.QunZuListActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.SelectChatHistory;
import com.welvatro.dyh.activity.ClientInfoActivity;
import com.welvatro.dyh.activity.MyFishingActivity;
import com.welvatro.dyh.activity.MyFishingFriendActivity;
import com.welvatro.dyh.activity.SearchFistpagActivity;
import com.welvatro.dyh.fragment.MailListFragment;
import com.welvatro.dyh.model.Client;
import com.welvatro.dyh.model.FishingPlace;
import com.welvatro.dyh.model.JoinfieldNum;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaAdapter;
import com.welvatro.hm_FrameWork.dialog.HemaButtonDialog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import xtom.frame.view.XtomListView;

public class MailListAdapter extends HemaAdapter implements View.OnClickListener,
		View.OnLongClickListener {
	private User user;
	/**
	 * Source of the header counts; only element 0 is ever read, so when non-null it must hold at
	 * least one element.
	 */
	ArrayList<JoinfieldNum> jarrayList;
	ArrayList<FishingPlace> fishingPlace;
	public Client client;
	private String emptyString = "列表为空";
	private Integer unReadCount;
	private HemaButtonDialog operateDialog;
	private XtomListView listView;
	private MailListFragment fragment;
	/**
	 * History from the most recent getCount call; isEmpty reads only this copy.
	 */
	ArrayList<ChatHistory> selects;
	/**
	 * Created lazily from mContext by whichever of getCount or setData1 runs first.
	 */
	SelectChatHistory selectChatHistory;

	/**
	 * Shared by binding and clicks, so it holds the last entry bound or tapped, not a value for
	 * any one row.
	 */
	ChatHistory chatHistory;

	/**
	 * jarrayList must be non-null because it is logged here. The user is fetched once, so the
	 * header's friend button sends the token captured at construction.
	 */
	public MailListAdapter(MailListFragment fragment, XtomListView listView,
			ArrayList<JoinfieldNum> jarrayList) {
		super(fragment.getActivity());
		this.listView = listView;
		this.fragment = fragment;
		this.jarrayList = jarrayList;
		Log.d("2222", jarrayList.toString());
		user = DyhApplication.getInstance().getUser();
	}

	/**
	 * For example, three history entries give 4 rows; zero entries or a null result give 2.
	 */
	@Override
	public int getCount() {
		if (selectChatHistory == null) {
			selectChatHistory = SelectChatHistory.get(mContext);
		}
		selects = selectChatHistory.select();
		int size = 0;
		if (selects != null) {
			size = selects.size();
		}
		// the header row, then either the chat-history rows or the empty view
		return size == 0 ? 2 : size + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Only position 0 is the header; every other position reports type 1, including the
	 * empty-state row.
	 */
	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isEmpty() {
		int size = 0;
		if (selects != null) {
			size = selects.size();
		}
		return size == 0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The empty view is returned before any view-holder handling and is never tagged. If it is
		// later passed back as convertView, the missing TAG_VIEWHOLDER at the next check forces a
		// fresh inflate instead of a failed cast.
		if (isEmpty() && position == 1) {
			return getEmptyView(parent);
		}
		int type = getItemViewType(position);
		if (convertView == null
				|| convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			switch (type) {
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_maillist_top1, null);
				ViewHolder0 vh0 = new ViewHolder0();
				findView0(convertView, vh0);
				convertView.setTag(R.id.TAG_VIEWHOLDER, vh0);
				break;
			case 1:
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.listitem_maillist_friend, null);
				ViewHolder1 vh1 = new ViewHolder1();
				findView1(convertView, vh1);
				convertView.setTag(R.id.TAG_VIEWHOLDER, vh1);
				break;
			default:
				break;
			}
		}
		switch (type) {
		case 0:
			ViewHolder0 vh0 = (ViewHolder0) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData0(position, vh0);
			break;
		case 1:
			ViewHolder1 vh1 = (ViewHolder1) convertView
					.getTag(R.id.TAG_VIEWHOLDER);
			setData1(position, vh1);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * List position maps to history index by subtracting the header, so position 3 binds entry 2.
	 * The history is read again here rather than taken from the selects cache.
	 */
	private void setData1(int position, ViewHolder1 vh) {
		if (selectChatHistory == null) {
			selectChatHistory = SelectChatHistory.get(mContext);
		}
		ArrayList<ChatHistory> selects = selectChatHistory.select();
		if (selects != null) {
			chatHistory = selects.get(position - 1);
			String path = "";
			try {
				// A null or non-URL avatar string throws MalformedURLException and the row falls
				// back to the default drawable.
				path = chatHistory.getDxclientavatar();
				URL url = new URL(path);
				DyhImageTask task = new DyhImageTask(vh.avatar, url, mContext);
				task.setRound(true);
				task.setRoundPx(100);
				// Hands the loading task to the list view under this row's position.
				listView.addTask(position, 0, task);
			} catch (MalformedURLException e) {
				vh.avatar.setImageResource(R.drawable.default_type);
			}
			vh.nickname.setText(chatHistory.getDxclient());
			vh.avatar.setOnClickListener(this);
			// The avatar keeps its entry under R.id.TAG while the row body uses the plain tag;
			// onClick reads each back the same way.
			vh.avatar.setTag(R.id.TAG, chatHistory);
			vh.allitem.setOnClickListener(this);
			vh.allitem.setTag(chatHistory);
		}
	}

	/**
	 * Each of the three counts comes from the first JoinfieldNum; a null list blanks all three.
	 */
	private void setData0(int positon, ViewHolder0 vh) {
		vh.top_diaochang.setOnClickListener(this);
		vh.top_qunzu.setOnClickListener(this);
		vh.top_diaoyou.setOnClickListener(this);
		vh.top_sousuo.setOnClickListener(this);
		if (jarrayList != null) {
			vh.diaoyoupoint.setText(jarrayList.get(0).getCount_friend());
		} else {
			vh.diaoyoupoint.setText("");
		}
		if (jarrayList != null) {
			vh.diaochangpoint.setText(jarrayList.get(0).getCount_field());
		} else {
			vh.diaochangpoint.setText("");
		}
		if (jarrayList != null) {
			vh.yujudianpoint.setText(jarrayList.get(0).getCount_group());
		} else {
			vh.yujudianpoint.setText("");
		}
	}

	/**
	 * Age, level and remark views are hidden here and never bound by setData1.
	 */
	private void findView1(View convertView, ViewHolder1 vh) {
		vh.allitem = convertView.findViewById(R.id.allitem);
		vh.top = convertView.findViewById(R.id.top);
		vh.avatar = (ImageView) convertView.findViewById(R.id.avatar);
		vh.nickname = (TextView) convertView.findViewById(R.id.nickname);
		vh.age = (TextView) convertView.findViewById(R.id.age);
		vh.age.setVisibility(View.GONE);
		vh.level = (ImageView) convertView.findViewById(R.id.level);
		vh.level.setVisibility(View.GONE);
		vh.location = (TextView) convertView.findViewById(R.id.location);
		vh.onlineflag = (TextView) convertView.findViewById(R.id.onlineflag);
		vh.beizhu = (TextView) convertView.findViewById(R.id.beizhu);
		vh.beizhu.setVisibility(View.GONE);
	}

	private void findView0(View convertView, ViewHolder0 vh) {
		vh.top_sousuo = (LinearLayout) convertView.findViewById(R.id.top_sousuo);
		vh.top_diaochang = convertView.findViewById(R.id.top_diaochang);
		vh.diaochangpoint = (TextView) convertView
				.findViewById(R.id.diaochangpoint);
		vh.top_qunzu = convertView.findViewById(R.id.top_qunzu);
		vh.yujudianpoint = (TextView) convertView.findViewById(R.id.yujudianpoint);
		vh.top_diaoyou = convertView.findViewById(R.id.top_diaoyou);
		vh.diaoyoupoint = (TextView) convertView.findViewById(R.id.diaoyoupoint);
	}

	/**
	 * Dispatches on view id. The avatar opens the profile with the entry's client id, and the row
	 * body opens a chat with that entry's id, name and avatar string.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_sousuo:
			Intent intent = new Intent(mContext,SearchFistpagActivity.class);
			intent.putExtra("keytype", "6");
			intent.putExtra("select", "5");
			mContext.startActivity(intent);
			break;
		case R.id.avatar:
			chatHistory = (ChatHistory) v.getTag(R.id.TAG);
			Intent aIntent = new Intent(mContext, ClientInfoActivity.class);
			aIntent.putExtra("id", chatHistory.getDxclientid());
			mContext.startActivity(aIntent);
			break;

		case R.id.allitem:
			chatHistory = (ChatHistory) v.getTag();
			Intent allIntent = new Intent(mContext, RongCloudChat.class);
			allIntent.putExtra("to_client_id", chatHistory.getDxclientid());
			allIntent.putExtra("to_nickname", chatHistory.getDxclient());
			allIntent.putExtra("to_avatar", chatHistory.getDxclientavatar());
			mContext.startActivity(allIntent);
			break;
		case R.id.top_diaochang:
			Intent tIntent = new Intent(mContext, MyFishingActivity.class);
			mContext.startActivity(tIntent);
			break;

		case R.id.top_qunzu:
			Intent qIntent = new Intent(mContext, QunZuListActivity.class);
			qIntent.putExtra("keytype", "2");
			mContext.startActivity(qIntent);
			break;

		// Sends the token of the user fetched in the constructor.
		case R.id.top_diaoyou:
			Intent dIntent = new Intent(mContext,MyFishingFriendActivity.class);
			dIntent.putExtra("token", user.getToken());
			mContext.startActivity(dIntent);
			
			break;
		}
	}

	/**
	 * Expects a Client in the plain tag of the pressed view.
	 */
	@Override
	public boolean onLongClick(View v) {
		client = (Client) v.getTag();
		showOperateDialog();
		return true;
	}

	/**
	 * The dialog, including its nickname text, is built only on the first call; later calls show
	 * that same dialog again.
	 */
	private void showOperateDialog() {
		if (operateDialog == null) {
			operateDialog = new HemaButtonDialog(mContext);
			operateDialog.setRightButtonTextColor(mContext.getResources()
					.getColor(R.color.login_n));
			operateDialog.setText("确定要删除" + client.getNickname() + "？");
			operateDialog.setLeftButtonText("取消");
			operateDialog.setRightButtonText("确定");
			operateDialog.setButtonListener(new ButtonLogoutListener());
		}
		operateDialog.show();
	}

	/**
	 * Both buttons only dismiss the dialog.
	 */
	private class ButtonLogoutListener implements
			HemaButtonDialog.OnButtonListener {
		@Override
		public void onLeftButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

		@Override
		public void onRightButtonClick(HemaButtonDialog dialog) {
			dialog.cancel();
		}

	}

	private TextView emptyTextView;

	/**
	 * A new view is inflated on each call. It is sized to the parent's width and to the parent's
	 * height minus dip2px of 153. The text view is kept so setEmptyString can change a visible
	 * empty view.
	 */
	@Override
	public View getEmptyView(ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.listitem_empty, null);
		emptyTextView = (TextView) view.findViewById(R.id.textview);
		emptyTextView.setText(emptyString);
		int width = parent.getWidth();
		int height = parent.getHeight() - DyhUtil.dip2px(mContext, 153);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
				height);
		view.setLayoutParams(params);
		return view;
	}

	/**
	 * Updates any empty view already shown and stores the text for empty views inflated later.
	 */
	@Override
	public void setEmptyString(String emptyString) {
		if (emptyTextView != null) {
			emptyTextView.setText(emptyString);
		}
		this.emptyString = emptyString;
	}

	public Integer getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(Integer unReadCount) {
		this.unReadCount = unReadCount;
	}

	/**
	 * Header views located once by findView0 and reused with the recycled row.
	 */
	private static class ViewHolder0 {
		View top_diaochang;
		View top_qunzu;
		View top_diaoyou;
		TextView diaochangpoint;
		TextView yujudianpoint;
		TextView diaoyoupoint;

		View top_message;
		LinearLayout top_sousuo;
	}

	/**
	 * Chat-row views located once by findView1; several stay hidden in this adapter.
	 */
	private static class ViewHolder1 {
		ImageView avatar;
		TextView nickname;
		TextView age;
		ImageView level;
		TextView location;
		TextView onlineflag;
		TextView beizhu;
		View top;
		View allitem;
	}
}
