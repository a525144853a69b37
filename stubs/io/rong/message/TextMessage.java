// Stand-in for the RongCloud IM SDK's TextMessage (RC:TxtMsg).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Text message body. */
public class TextMessage extends MessageContent {
	private final String content;

	public TextMessage(String content) {
		this.content = content;
	}

	public TextMessage(JSONObject json) {
		super(json);
		content = json.optString("content");
	}

	public String getContent() {
		return content;
	}

	@Override
	public String getObjectName() {
		return "RC:TxtMsg";
	}

	@Override
	public JSONObject encode() throws JSONException {
		return super.encode().put("content", content);
	}
}
