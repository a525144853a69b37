// Stand-in for the RongCloud IM SDK's MessageContent: the body of a message, kept as JSON on the wire.
package io.rong.imlib.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Message body with an app-defined extra string; subclasses add their own fields. */
public abstract class MessageContent {
	private String extra;

	protected MessageContent() {
	}

	protected MessageContent(JSONObject json) {
		extra = json.optString("extra", null);
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/** Wire name, e.g. RC:TxtMsg. */
	public abstract String getObjectName();

	/** JSON key whose value is a local file to upload with the message, or null. */
	public String getFileKey() {
		return null;
	}

	public JSONObject encode() throws JSONException {
		return new JSONObject().put("extra", extra);
	}
}
