// Stand-in for the RongCloud IM SDK's LocationMessage (RC:LBSMsg): the map snapshot is uploaded with the message.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/** Location message body: coordinates, place name and an optional map image. */
public class LocationMessage extends MessageContent {
	private final double lat;
	private final double lng;
	private final String poi;
	private final Uri imgUri;

	private LocationMessage(double lat, double lng, String poi, Uri imgUri) {
		this.lat = lat;
		this.lng = lng;
		this.poi = poi;
		this.imgUri = imgUri;
	}

	public LocationMessage(JSONObject json) {
		super(json);
		lat = json.optDouble("latitude");
		lng = json.optDouble("longitude");
		poi = json.optString("poi");
		imgUri = json.has("imgUri") ? Uri.parse(json.optString("imgUri")) : null;
	}

	public static LocationMessage obtain(double lat, double lng, String poi, Uri imgUri) {
		return new LocationMessage(lat, lng, poi, imgUri);
	}

	public double getLat() {
		return lat;
	}

	public double getLng() {
		return lng;
	}

	public String getPoi() {
		return poi;
	}

	public Uri getImgUri() {
		return imgUri;
	}

	@Override
	public String getObjectName() {
		return "RC:LBSMsg";
	}

	@Override
	public String getFileKey() {
		return "imgUri";
	}

	@Override
	public JSONObject encode() throws JSONException {
		return super.encode().put("latitude", lat).put("longitude", lng).put("poi", poi)
				.put("imgUri", imgUri == null ? null : imgUri.toString());
	}
}
