package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.ContactFragment;

public class MessagingJobsTest extends AppTest {
	/** A second user: registered and logged in through the server's HTTP API; returns its login record. */
	private static JSONObject other(String nickname) throws Exception {
		return post("client_login", "username", register("pw1234", nickname), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0);
	}

	/** Posts to the IM part of the server (im/send, im/poll) as another client would. */
	private static JSONObject im(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dyh.sys_root") + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static String me() {
		return DyhApplication.getInstance_2().getUser_2().getId();
	}

	private static void sendText(JSONObject from, String to, String text) throws Exception {
		JSONObject extra = new JSONObject().put("name", from.getString("nickname")).put("avatar", "");
		im("im/send", "token", from.getString("token"), "targetId", to, "type", "PRIVATE", "objectName", "RC:TxtMsg",
				"content", new JSONObject().put("content", text).put("extra", extra.toString()).toString());
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void messageFromAnotherUserIsListedInConversationsAndAnswered() throws Exception {
		TabActivity tab = launchAs("甲");
		JSONObject b = other("乙");
		sendText(b, me(), "晚上去钓鱼吗");
		tab.findViewById(R.id.radiobutton4).performClick();
		ContactFragment contacts = (ContactFragment) tab.getSupportFragmentManager()
				.findFragmentByTag(ContactFragment.class.getName());
		ListView list = (ListView) contacts.getView().findViewById(R.id.listview);
		waitFor(() -> { System.out.println("DBG " + io.rong.imlib.RongIMClient.getInstance().getConversationList() + " " + list.getAdapter().isEmpty() + " " + list.getAdapter().getCount()); return !list.getAdapter().isEmpty() && "晚上去钓鱼吗".equals(rowText(list, 1, R.id.content)); });
		assertEquals("乙", rowText(list, 1, R.id.nickname));
		assertEquals("1", rowText(list, 1, R.id.count));
	}
}
