/*
 * Renders the chat conversation list and routes a tap to the matching chat or notice screen. For
 * each conversation, getView reads the latest message's extra JSON for the display name and
 * avatar. It also shows the unread count, a summary of the latest message by type and its sent
 * time. The click handler picks a screen by conversation type, and for other types by target id.
 * It passes that screen the target id, name and avatar, plus the chatType and fieldId read from
 * the same JSON.
 */
package com.welvatro.dyh.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvatro.dyh.DyhUtil;
import com.welvatro.dyh.QunLuoTongZhiActivity;
import com.welvatro.dyh.R;
import com.welvatro.dyh.RongCloudChat;
import com.welvatro.dyh.RongCloudGroupChat;
import com.welvatro.dyh.RongSystemNotification;
import com.welvatro.dyh.activity.NoticeAddFriendActivity;
import com.welvatro.hm_FrameWork.HemaAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The conversation list. A conversation's name and avatar come from its latest message's extra:
 * targetName/targetAvatar on own and group messages, name/avatar on the other party's.
 */
public class ContactfragmentAdapter extends HemaAdapter {
	private List<Conversation> conversations;
	private String userId;

	public ContactfragmentAdapter(List<Conversation> conversations, Fragment fragment, String userId) {
		super(fragment);
		this.conversations = conversations;
		this.userId = userId;
	}

	@Override
	public int getCount() {
		// With no conversations, one row is reported so getView can return the empty view.
		return isEmpty() ? 1 : conversations.size();
	}

	@Override
	public boolean isEmpty() {
		return conversations == null || conversations.size() == 0;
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
		if (isEmpty())
			return getEmptyView(parent);
		if (convertView == null || convertView.getTag(R.id.TAG_VIEWHOLDER) == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_chatlist1, null);
			convertView.setTag(R.id.TAG_VIEWHOLDER, new View[] { convertView.findViewById(R.id.avatar),
					convertView.findViewById(R.id.nickname), convertView.findViewById(R.id.count),
					convertView.findViewById(R.id.content), convertView.findViewById(R.id.regdate) });
		}
		View[] holder = (View[]) convertView.getTag(R.id.TAG_VIEWHOLDER);
		final Conversation conversation = conversations.get(position);
		MessageContent last = conversation.getLatestMessage();
		// These defaults remain for system conversations and for messages without an extra: the
		// system-notice title and no avatar.
		String name = "系统通知";
		String avatar = null;
		// Starting from an empty object lets chatType and fieldId fall back to 0 whenever no extra
		// was parsed.
		JSONObject json = new JSONObject();
		if (conversation.getConversationType() != Conversation.ConversationType.SYSTEM && last.getExtra() != null) {
			// Group messages and messages the user sent name the other side in
			// targetName/targetAvatar. A received private message names its sender in name/avatar.
			// For example, a private conversation whose last sender is the user reads targetName.
			boolean byTarget = conversation.getConversationType() == Conversation.ConversationType.GROUP
					|| userId.equals(conversation.getSenderUserId());
			try {
				json = new JSONObject(last.getExtra());
				name = json.optString(byTarget ? "targetName" : "name");
				avatar = json.optString(byTarget ? "targetAvatar" : "avatar");
			} catch (JSONException e) {
				// An unparseable extra leaves an empty name and a null avatar. json keeps its
				// empty object, so chatType and fieldId default to 0.
				name = "";
			}
		}
		final String fname = name;
		final String favatar = avatar;
		// A chatType of "1" later sends xianshi=showfield, and any other value, including the
		// default, sends showgroup.
		final String chatType = json.optString("chatType", "0"), fieldId = json.optString("fieldId", "0");
		ImageLoader.getInstance().displayImage(avatar, (ImageView) holder[0], DyhUtil.getImageViewOptions());
		((TextView) holder[1]).setText(name);
		int unread = conversation.getUnreadMessageCount();
		// The badge is hidden when nothing is unread.
		holder[2].setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		((TextView) holder[2]).setText(String.valueOf(unread));
		((TextView) holder[3]).setText(summary(last));
		((TextView) holder[4]).setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(conversation.getSentTime())));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Class<?> screen;
				switch (conversation.getConversationType()) {
				case GROUP:
					screen = RongCloudGroupChat.class;
					break;
				case PRIVATE:
					screen = RongCloudChat.class;
					break;
				// Non-group, non-private conversations go by target id. "3" opens
				// NoticeAddFriendActivity, "4" opens QunLuoTongZhiActivity and any other id opens
				// RongSystemNotification.
				default:
					screen = "3".equals(conversation.getTargetId()) ? NoticeAddFriendActivity.class
							: "4".equals(conversation.getTargetId()) ? QunLuoTongZhiActivity.class : RongSystemNotification.class;
				}
				Intent it = new Intent(mContext, screen);
				it.putExtra("to_client_id", conversation.getTargetId());
				// The final copies carry the name and avatar into the handler as they were when
				// the row was bound.
				it.putExtra("to_nickname", fname);
				it.putExtra("to_avatar", favatar);
				it.putExtra("xianshi", "1".equals(chatType) ? "showfield" : "showgroup");
				it.putExtra("chatType", chatType);
				it.putExtra("fieldId", fieldId);
				mContext.startActivity(it);
			}
		});
		return convertView;
	}

	/**
	 * Text messages show their content, and image, voice and location messages show a bracketed
	 * label. Any other kind, or null, shows nothing, since instanceof is false for null.
	 */
	private String summary(MessageContent last) {
		if (last instanceof TextMessage)
			return ((TextMessage) last).getContent();
		if (last instanceof ImageMessage)
			return "[图片]";
		if (last instanceof VoiceMessage)
			return "[语音]";
		if (last instanceof LocationMessage)
			return "[位置]";
		return "";
	}
}
