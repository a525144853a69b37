package com.welvatro.hm_FrameWork.chat;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/** Receiving side of the chat: which groups raise no notification, and who is told of the others. */
public class ChatReceiver {
	private static String noNoticeGroupIds;
	private static OnNewMessageListener listener;

	public interface OnNewMessageListener {
		void notice(org.jivesoftware.smack.packet.Message message);
	}

	/** Comma-separated ids of muted groups, or null for none. */
	public static void setNoNoticeGroupIds(String ids) {
		noNoticeGroupIds = ids;
	}

	public static void setOnNewMessageListener(OnNewMessageListener l) {
		listener = l;
	}

	/**
	 * Tells the listener of an IM message as a chat packet: body, dxpacktype (1 text, 2 image, 3 voice, 4 video, as
	 * the sender's extra gives it, else by the message's kind), dxclientname.
	 */
	static void receive(io.rong.imlib.model.Message m) {
		if (listener == null || m.getConversationType() == ConversationType.GROUP && noNoticeGroupIds != null
				&& Arrays.asList(noNoticeGroupIds.split(",")).contains(m.getTargetId()))
			return;
		MessageContent c = m.getContent();
		org.jivesoftware.smack.packet.Message packet = new org.jivesoftware.smack.packet.Message();
		packet.setBody(c instanceof TextMessage ? ((TextMessage) c).getContent() : "");
		packet.setProperty("dxpacktype", c instanceof ImageMessage ? "2" : c instanceof VoiceMessage ? "3" : "1");
		try {
			JSONObject extra = c.getExtra() == null ? new JSONObject() : new JSONObject(c.getExtra());
			String name = extra.optString("name", null);
			if (name != null)
				packet.setProperty("dxclientname", name);
			if (extra.has("dxpacktype"))
				packet.setProperty("dxpacktype", extra.getString("dxpacktype"));
		} catch (JSONException e) {
			// an extra that is not JSON names no sender
		}
		listener.notice(packet);
	}
}
