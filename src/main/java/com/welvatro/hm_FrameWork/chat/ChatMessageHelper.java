package com.welvatro.hm_FrameWork.chat;

import android.content.Context;

import java.util.ArrayList;

/** Pages one conversation of the local store to a screen: new messages, older pages and updates. */
public class ChatMessageHelper {
	private static final int PAGE = 20;

	public interface HelperListener {
		void onNextPage(ArrayList<ChatMessage> messages);

		void onNewMessages(ArrayList<ChatMessage> messages);

		void onUpdate(ChatMessage message);
	}

	private final Context context;
	private final String me, peer, groupId;
	private HelperListener listener;
	private long oldest = Long.MAX_VALUE, newest;

	private ChatMessageHelper(Context context, String me, String peer, String groupId) {
		this.context = context;
		this.me = me;
		this.peer = peer;
		this.groupId = groupId;
	}

	/** The private chat of loginId with toId. */
	public static ChatMessageHelper getSINInstance(Context context, String loginId, String toId) {
		return new ChatMessageHelper(context, loginId, toId, "");
	}

	public static ChatMessageHelper getGroupInstance(Context context, String groupId) {
		return new ChatMessageHelper(context, "", "", groupId);
	}

	public void setHelperListener(HelperListener listener) {
		this.listener = listener;
	}

	/** Messages stored since the last call (at first, the newest page). */
	public void getNewMessages() {
		ArrayList<ChatMessage> list = ChatDBClient.get(context).select(me, peer, groupId, newest, Long.MAX_VALUE, PAGE);
		if (list != null) {
			newest = list.get(list.size() - 1).rowId;
			oldest = Math.min(oldest, list.get(0).rowId);
		}
		listener.onNewMessages(list);
	}

	/** The page before the oldest message shown; null when there is none. */
	public void getNextPage() {
		ArrayList<ChatMessage> list = ChatDBClient.get(context).select(me, peer, groupId, 0, oldest, PAGE);
		if (list != null)
			oldest = list.get(0).rowId;
		listener.onNextPage(list);
	}

	/** Stores the message (new or with a new send state) and shows it. */
	public void updateMessage(ChatMessage message) {
		ChatDBClient.get(context).save(message);
		if (ChatDBClient.get(context).select(me, peer, groupId, newest, message.rowId, 1) == null)
			newest = Math.max(newest, message.rowId);
		listener.onUpdate(message);
	}

	/** Marks the conversation read. */
	public void clearcount() {
		FirPagDBClient.get(context).clearCount(peer, groupId);
	}
}
