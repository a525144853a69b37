// Stand-in for the RongCloud IM SDK's ImageMessage (RC:ImgMsg): the local picture is uploaded with the message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Picture message body; the remote URI is the local file until the server has stored it. */
public class ImageMessage extends MessageContent {
	private final Uri thumUri;
	private final Uri remoteUri;

	private ImageMessage(Uri thumUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.remoteUri = remoteUri;
	}

	public ImageMessage(JSONObject json) {
		super(json);
		remoteUri = thumUri = Uri.parse(json.optString("imageUri"));
	}

	public static ImageMessage obtain(Uri thumUri, Uri localUri) {
		return new ImageMessage(thumUri, localUri);
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}

	@Override
	public String getObjectName() {
		return "RC:ImgMsg";
	}

	@Override
	public String getFileKey() {
		return "imageUri";
	}

	@Override
	public JSONObject encode() throws JSONException {
		return super.encode().put("imageUri", remoteUri.toString());
	}
}
