// Stand-in for the RongCloud IM SDK's Conversation: one chat (private, group or system) with its latest message and unread count.
package io.rong.imlib.model;

/** A conversation as listed by RongIMClient.getConversationList. */
public class Conversation {

	public enum ConversationType {
		PRIVATE("private"), GROUP("group"), SYSTEM("system");

		private final String name;

		ConversationType(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private final Message latest;
	private final int unreadCount;

	public Conversation(Message latest, int unreadCount) {
		this.latest = latest;
		this.unreadCount = unreadCount;
	}

	public ConversationType getConversationType() {
		return latest.getConversationType();
	}

	public String getTargetId() {
		return latest.getTargetId();
	}

	public String getSenderUserId() {
		return latest.getSenderUserId();
	}

	public MessageContent getLatestMessage() {
		return latest.getContent();
	}

	public long getSentTime() {
		return latest.getSentTime();
	}

	public long getReceivedTime() {
		return latest.getReceivedTime();
	}

	public int getUnreadMessageCount() {
		return unreadCount;
	}
}
