package com.welvatro.hm_FrameWork.chat;

/** Outcome of a ChatClient send, reported on the main thread with the message in its new state. */
public interface ChatSendListener {
	/** No IM session is open (not logged in to the chat). */
	void noStart(ChatMessage cMessage);

	/** The server could not be reached. */
	void noConnect(ChatMessage cMessage);

	void sucess(ChatMessage cMessage);

	/** The server refused the message. */
	void failed(ChatMessage cMessage);
}
