package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.welvatro.dyh.activity.StartActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.server.DyhServer;
import com.welvatro.hm_FrameWork.HemaNetWorker;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Base of the app tests: one server replacement for the whole run, reached through dyh.sys_root. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static int users;
	/** The server replacement the app talks to in this run. */
	protected static DyhServer server;

	@Before
	public void startServer() throws Exception {
		for (String setting : new String[] { "dyh.location.lat", "dyh.location.lng", "dyh.location.city",
				"dyh.location.address", "dyh.third.account", "dyh.third.nickname" })
			System.clearProperty(setting);
		if (server == null) {
			server = DyhServer.start(0);
			System.setProperty("dyh.sys_root", server.getRoot());
		}
	}

	/** Lets this test's requests end here, so that no late reply reaches the next test's app. */
	@After
	public void finishRequests() throws InterruptedException {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith(HemaNetWorker.class.getName()))
				t.join(30000);
	}

	/** Starts the app from its launcher (with the saved account, if any) and returns the main screen. */
	protected static TabActivity launch() throws Exception {
		return follow(Robolectric.buildActivity(StartActivity.class).setup().get(), TabActivity.class);
	}

	/** Launches the app logged in as a new user made through the server's HTTP API. */
	protected static TabActivity launchAs(String nickname) throws Exception {
		String username = register("pw1234", nickname);
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "username", username);
		XtomSharedPreferencesUtil.save(DyhApplication.getInstance(), "password", "pw1234");
		return launch();
	}

	/** Waits until {@code from} starts an activity of class c, then creates and shows it as Android would. */
	protected static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(c.getName(), next[0].getComponent().getClassName());
		return Robolectric.buildActivity(c, next[0]).setup().get();
	}

	/** Runs the main looper until the condition holds; background requests post their replies there. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean met = false;
		for (int i = 0; i < 500 && !(met = condition.getAsBoolean()); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(10);
		}
		assertTrue("timed out", met);
	}

	/** Posts to the server as another client would, returning its JSON reply. */
	protected static JSONObject post(String path, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=')
					.append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("dyh.sys_root")
				+ "index.php/webservice/index/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
		return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A mobile number no one has registered yet. */
	protected static String newMobile() {
		return String.format("138%04d%04d", ++users % 10000, Math.floorMod(System.nanoTime(), 10000L));
	}

	/** Runs send, which has the server send a verification code to mobile, and reads the code from the server's log. */
	protected static String sentCode(String mobile, Callable<?> send) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		Matcher m = Pattern.compile(mobile + ": (\\d+)").matcher("");
		try {
			send.call();
			waitFor(() -> m.reset(log.toString()).find());
		} finally {
			System.setOut(out);
		}
		return m.group(1);
	}

	/** Registers a new user through CODE_GET, CODE_VERIFY and CLIENT_ADD; the code is read from the server's log. */
	protected static String register(String password, String nickname) throws Exception {
		String username = newMobile();
		String code = sentCode(username, () -> post("code_get", "username", username));
		String temp = post("code_verify", "username", username, "code", code)
				.getJSONArray("infor").getJSONObject(0).getString("temp_token");
		post("client_add", "temp_token", temp, "password", password, "nickname", nickname);
		return username;
	}
}
