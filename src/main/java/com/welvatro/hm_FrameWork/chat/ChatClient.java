/*
 * Each of the eight public send methods maps its arguments onto send, which stamps the current
 * time and fills a twenty-field ChatMessage with this client as sender. sendMsg then turns that
 * message into IM content, attaches a JSON extra and sends it. The outcome comes back through the
 * send callback, which sets issend on the same message object and calls one listener method.
 * sendMsg is public, so a stored message can go through it again.
 */
package com.welvatro.hm_FrameWork.chat;

import android.content.Context;
import android.net.Uri;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends chat messages (dxpacktype 1 text, 2 image, 3 voice, 4 video) of the logged-in client through the IM
 * service and reports each outcome to the ChatSendListener. Files are uploaded beforehand; the message carries
 * their URLs, and its extra the dxpacktype and dxdetail: a video goes as a text message, as no IM message kind
 * here holds one, and keeps its kind and duration there. A group's topic is a field's id; its messages go to the
 * field's IM group (group_id "f" + the id).
 */
public class ChatClient {
	/**
	 * The sender's own client type, nickname and avatar, copied into every message built here.
	 */
	private final String clientType, nickname, avatar;
	private final ChatSendListener listener;

	public ChatClient(String toId, String clientType, String nickname, String avatar, ChatSendListener listener,
			Context context) {
		this.clientType = clientType;
		this.nickname = nickname;
		this.avatar = avatar;
		this.listener = listener;
	}

	/**
	 * Private chat: the group id is empty and the detail is empty; the text is the stanza.
	 */
	public void sendText_siliao(String text, String toId, String toAvatar, String toNickname, String deptName) {
		send(toId, text, "1", "", "", toAvatar, toNickname, "", deptName);
	}

	public void sendImage_siliao(String thumbUrl, String imageUrl, String myextend, String toId, String toAvatar,
			String toNickname, String deptName) {
		// The thumbnail URL becomes the stanza and the full image URL the detail; sendMsg builds
		// the image message from those two.
		send(toId, thumbUrl, "2", "", imageUrl, toAvatar, toNickname, myextend, deptName);
	}

	public void sendVoice_siliao(String url, String myextend, String duration, String toId, String toAvatar,
			String toNickname, String deptName) {
		// The duration goes in dxdetail, which sendMsg parses as an int, so it is whole-number
		// text such as "5".
		send(toId, url, "3", "", duration, toAvatar, toNickname, myextend, deptName);
	}

	public void sendVedio_siliao(String url, String myextend, String duration, String toId, String toAvatar,
			String toNickname, String deptName) {
		send(toId, url, "4", "", duration, toAvatar, toNickname, myextend, deptName);
	}

	/**
	 * Group: the group id is both the target and dxgroupid, and the group's name and avatar fill
	 * the to-fields.
	 */
	public void sendText_qun(String text, String groupName, String groupAvatar, String groupId, String deptName) {
		send(groupId, text, "1", groupId, "", groupAvatar, groupName, "", deptName);
	}

	public void sendImage_qun(String thumbUrl, String imageUrl, String myextend, String groupName,
			String groupAvatar, String groupId, String deptName) {
		send(groupId, thumbUrl, "2", groupId, imageUrl, groupAvatar, groupName, myextend, deptName);
	}

	public void sendVoice_qun(String url, String myextend, String duration, String groupName, String groupAvatar,
			String groupId, String deptName) {
		send(groupId, url, "3", groupId, duration, groupAvatar, groupName, myextend, deptName);
	}

	public void sendVedio_qun(String url, String myextend, String duration, String groupName, String groupAvatar,
			String groupId, String deptName) {
		send(groupId, url, "4", groupId, duration, groupAvatar, groupName, myextend, deptName);
	}

	private void send(String toId, String stanza, String packtype, String groupId, String detail, String toAvatar,
			String toNickname, String myextend, String deptName) {
		// Device local time in the form yyyy-MM-dd HH:mm:ss.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Fields in COLUMNS order. Group name and avatar are set only when groupId is non-empty.
		// isread and isshow start as "1", and issend starts as "2" until the send callback sets
		// it. dxextend carries deptName, and every message gets a new dxpackid.
		sendMsg(new ChatMessage(ChatConfig.LOGIN_CID, toId, stanza, now, packtype, avatar, nickname, clientType,
				groupId, groupId.isEmpty() ? "" : toNickname, groupId.isEmpty() ? "" : toAvatar, deptName, detail,
				"1", "1", "2", toAvatar, toNickname, ChatFunction.getPackIdStr(), myextend));
	}

	/** Sends (or sends again) a stored message; its issend becomes "1" on success, "0" otherwise. */
	public void sendMsg(final ChatMessage m) {
		// Type 2 gives an image message, with the thumb from the stanza and the image from
		// dxdetail. Type 3 gives a voice message whose duration is dxdetail parsed as an int;
		// non-numeric text throws NumberFormatException. Every other type, 1 and 4 included, gives
		// a text message of the stanza.
		MessageContent content = "2".equals(m.getdxpacktype())
				? ImageMessage.obtain(Uri.parse(m.getStanza()), Uri.parse(m.getdxdetail()))
				: "3".equals(m.getdxpacktype()) ? VoiceMessage.obtain(Uri.parse(m.getStanza()), Integer.parseInt(m.getdxdetail()))
						: new TextMessage(m.getStanza());
		try {
			// values[17] and values[16] are tonickname and toavatar.
			content.setExtra(new JSONObject().put("name", m.getdxnickname()).put("avatar", m.getdxavatar())
					.put("targetName", m.values[17]).put("targetAvatar", m.values[16])
					.put("dxpacktype", m.getdxpacktype()).put("dxdetail", m.getdxdetail()).toString());
		} catch (JSONException e) {
			// The keys are fixed non-null strings, so put does not throw here; the checked
			// exception is only rethrown unchecked.
			throw new IllegalStateException(e);
		}
		boolean group = !m.getdxgroupid().isEmpty();
		// For example, group id 12 goes to IM group f12; a private message goes to its tojid.
		RongIMClient.getInstance().sendMessage(group ? ConversationType.GROUP : ConversationType.PRIVATE,
				group ? "f" + m.getdxgroupid() : m.getTojid(), content, "", "", new RongIMClient.SendMessageCallback() {
					@Override
					public void onSuccess(Integer messageId) {
						// The callback changes the message object the caller holds, so its issend
						// shows the outcome.
						m.setIssend("1");
						listener.sucess(m);
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						m.setIssend("0");
						// NOT_CONNECTED goes to noStart, NET_UNAVAILABLE to noConnect, and any
						// other code to failed.
						if (errorCode == RongIMClient.ErrorCode.NOT_CONNECTED)
							listener.noStart(m);
						else if (errorCode == RongIMClient.ErrorCode.NET_UNAVAILABLE)
							listener.noConnect(m);
						else
							listener.failed(m);
					}
				}, new RongIMClient.ResultCallback<Message>() {
					@Override
					public void onSuccess(Message message) {
					}

					@Override
					public void onError(RongIMClient.ErrorCode errorCode) {
					}
				});
	}
}
