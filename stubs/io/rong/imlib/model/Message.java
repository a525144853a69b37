// Stand-in for the RongCloud IM SDK's Message: one stored message of a conversation.
package io.rong.imlib.model;

/** A message of the local store; targetId is the conversation's target (the peer, the group or the notice kind). */
public class Message {

	public enum SentStatus {
		SENDING, SENT, FAILED
	}

	/** Read flag of a received message. */
	public static class ReceivedStatus {
		private boolean read;

		public ReceivedStatus(boolean read) {
			this.read = read;
		}

		public boolean isRead() {
			return read;
		}

		public void setRead() {
			read = true;
		}
	}

	private final int messageId;
	private final Conversation.ConversationType conversationType;
	private final String targetId;
	private final String senderUserId;
	private final MessageContent content;
	private final SentStatus sentStatus;
	private final ReceivedStatus receivedStatus;
	private final long sentTime;
	private final long receivedTime;

	public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
			String senderUserId, MessageContent content, SentStatus sentStatus, boolean read, long sentTime,
			long receivedTime) {
		this.messageId = messageId;
		this.conversationType = conversationType;
		this.targetId = targetId;
		this.senderUserId = senderUserId;
		this.content = content;
		this.sentStatus = sentStatus;
		this.receivedStatus = new ReceivedStatus(read);
		this.sentTime = sentTime;
		this.receivedTime = receivedTime;
	}

	public int getMessageId() {
		return messageId;
	}

	public Conversation.ConversationType getConversationType() {
		return conversationType;
	}

	public String getTargetId() {
		return targetId;
	}

	public String getSenderUserId() {
		return senderUserId;
	}

	public MessageContent getContent() {
		return content;
	}

	public SentStatus getSentStatus() {
		return sentStatus;
	}

	public ReceivedStatus getReceivedStatus() {
		return receivedStatus;
	}

	public long getSentTime() {
		return sentTime;
	}

	public long getReceivedTime() {
		return receivedTime;
	}
}
