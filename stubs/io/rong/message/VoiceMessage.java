// Stand-in for the RongCloud IM SDK's VoiceMessage (RC:VcMsg): the recording is uploaded with the message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Voice message body: the recording's URI and its length in seconds. */
public class VoiceMessage extends MessageContent {
	private final Uri uri;
	private final int duration;

	private VoiceMessage(Uri uri, int duration) {
		this.uri = uri;
		this.duration = duration;
	}

	public VoiceMessage(JSONObject json) {
		super(json);
		uri = Uri.parse(json.optString("content"));
		duration = json.optInt("duration");
	}

	public static VoiceMessage obtain(Uri uri, int duration) {
		return new VoiceMessage(uri, duration);
	}

	public Uri getUri() {
		return uri;
	}

	public int getDuration() {
		return duration;
	}

	@Override
	public String getObjectName() {
		return "RC:VcMsg";
	}

	@Override
	public String getFileKey() {
		return "content";
	}

	@Override
	public JSONObject encode() throws JSONException {
		return super.encode().put("content", uri.toString()).put("duration", duration);
	}
}
