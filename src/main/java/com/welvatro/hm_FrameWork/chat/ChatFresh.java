/*
 * Keeps a static list of screens to be told to refresh; the screens add and remove themselves.
 */
package com.welvatro.hm_FrameWork.chat;

import java.util.ArrayList;

/** Screens to refresh when new chat messages have been stored. */
public class ChatFresh {
	public interface ChatFreshListener {
		void chatFresh();
	}

	private static final ArrayList<ChatFreshListener> LISTENERS = new ArrayList<ChatFreshListener>();

	public static void addChatFreshListener(ChatFreshListener listener) {
		// The contains check keeps one entry per listener, so adding twice registers once; an
		// entry stays until it is removed.
		if (!LISTENERS.contains(listener))
			LISTENERS.add(listener);
	}

	public static void removeChatFreshListener(ChatFreshListener listener) {
		LISTENERS.remove(listener);
	}
}
