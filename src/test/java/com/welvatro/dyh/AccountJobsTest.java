/*
 * Drives the account screens through Robolectric against the server that the AppTest helpers call.
 * Each test types into views by id, clicks, follows the next screen, and waits for the dialog or
 * toast that reports the result. Some tests then check the server's state directly with post.
 * Tests that need a third-party login, a location or an update offer set system properties first
 * and clear them in finally, so later tests are not affected.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.welvatro.dyh.activity.AboutDyhActivity;
import com.welvatro.dyh.activity.AddFriendNewActivity;
import com.welvatro.dyh.activity.FeedbackActivity;
import com.welvatro.dyh.activity.GetPassword0Activity;
import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.PwdResetActivity;
import com.welvatro.dyh.activity.Register0Activity;
import com.welvatro.dyh.activity.SettingActivity;
import com.welvatro.dyh.activity.StartActivity;
import com.welvatro.dyh.activity.TabActivity;

import xtom.frame.util.XtomSharedPreferencesUtil;

/** Account jobs: log in, register, recover and change the password, log out, settings, feedback, recommend. */
public class AccountJobsTest extends AppTest {
	/**
	 * Returns "" when no dialog has been shown yet, so message.equals never meets null.
	 */
	private static String dialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	/**
	 * Waits until the latest alert dialog shows exactly this message; an earlier dialog with a
	 * different message does not count.
	 */
	private static void waitForDialog(String message) throws InterruptedException {
		waitFor(() -> message.equals(dialog()));
	}

	/**
	 * setText fires the view's text watchers, which is how typing here turns the login button on
	 * or off in the validation test.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String shows(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static DyhApplication app() {
		return DyhApplication.getInstance();
	}

	/** A guest starts the app and taps '我的', which asks for login. */
	private static LoginActivity loginScreen() throws Exception {
		TabActivity tab = launch();
		// radiobutton5 is the '我的' tab; for a guest it leads to the login screen.
		click(tab, R.id.radiobutton5);
		return follow(tab, LoginActivity.class);
	}

	/**
	 * Returns the tab screen that opens after a successful login.
	 */
	private static TabActivity logIn(LoginActivity login, String username, String password) throws Exception {
		type(login, R.id.username, username);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return follow(login, TabActivity.class);
	}

	private static SettingActivity settings(TabActivity tab) throws Exception {
		click(tab, R.id.radiobutton5);
		click(tab, R.id.settting);
		return follow(tab, SettingActivity.class);
	}

	/**
	 * After login, going back to the tab shows the registered nickname, and the typed username is
	 * saved in preferences.
	 */
	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		String username = register("secret1", "老王");
		TabActivity tab = logIn(loginScreen(), username, "secret1");
		click(tab, R.id.radiobutton5);
		waitFor(() -> "老王".equals(shows(tab, R.id.username)));
		assertEquals(username, XtomSharedPreferencesUtil.get(app(), "username"));
	}

	@Test
	public void loginNeedsAValidNumberAndAPasswordAndShowsTheServersRefusal() throws Exception {
		String username = register("secret1", "小李");
		LoginActivity login = loginScreen();
		// The button stays disabled until both a valid number and a password are typed; a
		// seven-digit number turns it off again.
		assertFalse(login.findViewById(R.id.login).isEnabled());
		type(login, R.id.username, username);
		assertFalse(login.findViewById(R.id.login).isEnabled());
		type(login, R.id.password, "wrong");
		assertTrue(login.findViewById(R.id.login).isEnabled());
		click(login, R.id.login);
		waitForDialog("密码错误");
		// A refused login leaves the app with no user.
		assertNull(app().getUser());
		type(login, R.id.username, "1234567");
		assertFalse(login.findViewById(R.id.login).isEnabled());
	}

	@Test
	public void logInWithQqThroughTheSignInStandIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.qq_login);
		waitFor(() -> "您取消了授权".equals(ShadowToast.getTextOfLatestToast()));
		String account = "qq" + System.nanoTime();
		System.setProperty("dyh.third.account", account);
		System.setProperty("dyh.third.nickname", "渔夫");
		try {
			click(login, R.id.qq_login);
			Activity next = follow(login, AddFriendNewActivity.class);
			assertEquals("1", next.getIntent().getStringExtra("keytype"));
		} finally {
			System.clearProperty("dyh.third.account");
			System.clearProperty("dyh.third.nickname");
		}
		// The server holds the nickname that was given, and third_save with the same uid returns
		// the id of the client now logged in.
		assertEquals("渔夫", post("client_get", "token", app().getUser().getToken())
				.getJSONArray("infor").getJSONObject(0).getString("nickname"));
		String id = app().getUser().getId();
		assertEquals(id, post("third_save", "thirdtype", "1", "thirduid", account)
				.getJSONArray("infor").getJSONObject(0).getString("id"));
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.register);
		Register0Activity reg = follow(login, Register0Activity.class);
		String mobile = newMobile();
		type(reg, R.id.username, mobile);
		// sentCode returns the code that the server sends to this number after the click.
		String code = sentCode(mobile, () -> reg.findViewById(R.id.getcode).performClick());
		waitForDialog("验证码已发送");
		type(reg, R.id.code, code);
		type(reg, R.id.password, "fish88");
		type(reg, R.id.nickname, "新钓友");
		click(reg, R.id.register);
		waitForDialog("注册成功，请登录");
		logIn(login, mobile, "fish88");
		assertEquals("新钓友", app().getUser().getNickname());
	}

	@Test
	public void registrationRefusesATakenNumberAWrongCodeAndEmptyFields() throws Exception {
		String taken = register("secret1", "老陈");
		LoginActivity login = loginScreen();
		click(login, R.id.register);
		Register0Activity reg = follow(login, Register0Activity.class);
		click(reg, R.id.getcode);
		waitForDialog("请输入正确的手机号");
		type(reg, R.id.username, taken);
		click(reg, R.id.getcode);
		waitForDialog("该手机号已被注册");
		String mobile = newMobile();
		type(reg, R.id.username, mobile);
		String code = sentCode(mobile, () -> reg.findViewById(R.id.getcode).performClick());
		// Validation order: first the missing code, then the missing nickname, and only after
		// those the server's wrong-code refusal.
		click(reg, R.id.register);
		waitForDialog("请输入验证码");
		// Chooses a code that surely differs from the real one: 0001 if the real code is 0000,
		// otherwise 0000.
		type(reg, R.id.code, code.equals("0000") ? "0001" : "0000");
		type(reg, R.id.password, "fish88");
		click(reg, R.id.register);
		waitForDialog("请输入昵称");
		type(reg, R.id.nickname, "新钓友");
		click(reg, R.id.register);
		waitForDialog("验证码错误");
		// The refused registration created no account.
		assertEquals("该用户不存在", post("client_login", "username", mobile, "password", "fish88").getString("msg"));
	}

	@Test
	public void recoverAForgottenPassword() throws Exception {
		String username = register("old123", "老张");
		LoginActivity login = loginScreen();
		click(login, R.id.forget);
		GetPassword0Activity get = follow(login, GetPassword0Activity.class);
		type(get, R.id.username, username);
		String code = sentCode(username, () -> get.findViewById(R.id.getcode).performClick());
		click(get, R.id.reset);
		waitForDialog("请输入验证码");
		type(get, R.id.code, code);
		type(get, R.id.new_pwd, "new456");
		click(get, R.id.reset);
		waitForDialog("密码重设成功，请登录");
		// After the reset, the old password is refused and the new one logs in.
		type(login, R.id.username, username);
		type(login, R.id.password, "old123");
		click(login, R.id.login);
		waitForDialog("密码错误");
		logIn(login, username, "new456");
		assertEquals("老张", app().getUser().getNickname());
	}

	@Test
	public void changePasswordThenLogOut() throws Exception {
		// The current password is typed as pw1234, so the account that launchAs creates must have
		// that password.
		SettingActivity set = settings(launchAs("老赵"));
		String username = XtomSharedPreferencesUtil.get(app(), "username"), token = app().getUser().getToken();
		click(set, R.id.ll_pwd_reset);
		PwdResetActivity pwd = follow(set, PwdResetActivity.class);
		type(pwd, R.id.current_pwd, "pw1234");
		type(pwd, R.id.new_pwd, "pw5678");
		type(pwd, R.id.confirm_pwd, "pw5678");
		click(pwd, R.id.button_title_right);
		waitForDialog("密码修改成功");
		click(set, R.id.logout);
		// Confirms the logout question through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForDialog("注销成功");
		// Lets delayed main-thread work run, so the move to the login screen takes place.
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		follow(set, LoginActivity.class);
		assertNull(app().getUser());
		// The server rejects the old token with error_code 102 after logout.
		assertEquals(102, post("client_get", "token", token).getInt("error_code"));
		// A fresh launch stays logged out and asks for login again.
		TabActivity tab = launch();
		assertNull(app().getUser());
		click(tab, R.id.radiobutton5);
		follow(tab, LoginActivity.class);
		assertEquals("密码错误", post("client_login", "username", username, "password", "pw1234").getString("msg"));
		assertEquals(1, post("client_login", "username", username, "password", "pw5678").getInt("status"));
	}

	@Test
	public void passwordChangeChecksTheFieldsAndTheOldPassword() throws Exception {
		SettingActivity set = settings(launchAs("老钱"));
		click(set, R.id.ll_pwd_reset);
		PwdResetActivity pwd = follow(set, PwdResetActivity.class);
		// Empty fields are caught before the mismatch check, and the mismatch before the server's
		// wrong-password check.
		click(pwd, R.id.button_title_right);
		waitForDialog("请输入当前密码");
		type(pwd, R.id.current_pwd, "nope");
		type(pwd, R.id.new_pwd, "pw5678");
		type(pwd, R.id.confirm_pwd, "pw5679");
		click(pwd, R.id.button_title_right);
		waitForDialog("两次密码输入不一致");
		type(pwd, R.id.confirm_pwd, "pw5678");
		click(pwd, R.id.button_title_right);
		waitForDialog("原密码错误");
	}

	@Test
	public void settingsCheckUpdatesAboutNoticesCacheAndRating() throws Exception {
		TabActivity tab = launchAs("老孙");
		SettingActivity set = settings(tab);
		click(set, R.id.ll_check_update);
		waitForDialog("当前已经是最新版本了哦！");
		click(set, R.id.ll_clear_cache);
		waitForDialog("清除完成");
		click(set, R.id.ll_score);
		// Rating opens an ACTION_VIEW market link for the app's package.
		Intent market = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.welvatro.dyh", market.getDataString());
		click(set, R.id.ll_about_dyh);
		AboutDyhActivity about = follow(set, AboutDyhActivity.class);
		// The about screen shows a site address that is a non-empty suffix of the dyh.sys_root
		// property.
		waitFor(() -> System.getProperty("dyh.sys_root").endsWith(shows(about, R.id.website)) && !shows(about, R.id.website).isEmpty());
		click(set, R.id.ll_update_public);
		PlayBlogWebViewActivity notice = follow(set, PlayBlogWebViewActivity.class);
		assertEquals("升级公告", shows(notice, R.id.text_title));
		assertTrue(shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadedUrl().contains("c=update&a=index"));
		click(tab, R.id.ll_shouce);
		PlayBlogWebViewActivity manual = follow(tab, PlayBlogWebViewActivity.class);
		assertEquals("使用手册", shows(manual, R.id.text_title));
		assertTrue(shadowOf((WebView) manual.findViewById(R.id.webView)).getLastLoadedUrl().contains("a=instruction"));
	}

	@Test
	public void sendFeedbackButNotAnEmptyOne() throws Exception {
		SettingActivity set = settings(launchAs("老周"));
		click(set, R.id.ll_feedback);
		FeedbackActivity feedback = follow(set, FeedbackActivity.class);
		type(feedback, R.id.edit, "   ");
		click(feedback, R.id.button_title_right);
		waitForDialog("请输入反馈内容");
		type(feedback, R.id.edit, "希望能按鱼种筛选钓场");
		click(feedback, R.id.button_title_right);
		waitForDialog("意见反馈提交成功");
	}

	@Test
	public void recommendTheAppHandsTextAndLinkToTheShareStandIn() throws Exception {
		// The location properties must be set before launch; the test waits for the saved lat
		// preference before sharing.
		System.setProperty("dyh.location.lat", "36.65");
		System.setProperty("dyh.location.lng", "117.12");
		try {
			TabActivity tab = launchAs("老吴");
			waitFor(() -> XtomSharedPreferencesUtil.get(app(), "lat") != null);
			click(tab, R.id.radiobutton5);
			click(tab, R.id.ll_share);
		} finally {
			System.clearProperty("dyh.location.lat");
			System.clearProperty("dyh.location.lng");
		}
		// The share text is read from the title of the latest alert dialog, and it carries the
		// user's nickname and download link.
		assertEquals("我在钓友汇，我叫老吴，让我们相约钓点，惊喜爆护。\nhttp://www.app-host.example/hm_dyh/download/mobile/index.php",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void anExpiredLoginOpensTheLoginScreen() throws Exception {
		TabActivity tab = launchAs("老郑");
		// A new server-side login for the same account is expected to make the app's token stale,
		// so the next tab that needs the user opens login.
		post("client_login", "username", XtomSharedPreferencesUtil.get(app(), "username"), "password", "pw1234");
		click(tab, R.id.radiobutton3);
		follow(tab, LoginActivity.class);
	}

	/** 检查更新 offers a newer version and 升级 hands the APK at the setting's address to the installer. */
	@Test
	public void aNewerVersionIsDownloadedAndAMandatoryOneOpensTheForcedUpdate() throws Exception {
		byte[] apk = "dyh 9.0 apk".getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system choose a free port, and the handler returns the fixed APK bytes
		// for every request.
		HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		files.createContext("/dyh.apk", x -> {
			x.sendResponseHeaders(200, apk.length);
			x.getResponseBody().write(apk);
			x.close();
		});
		files.start();
		// These properties make the update check offer version 9.0 from the local server.
		System.setProperty("dyh.update.version", "9.0");
		System.setProperty("dyh.update.url", "http://127.0.0.1:" + files.getAddress().getPort() + "/dyh.apk");
		try {
			SettingActivity settings = settings(launchAs("老冯"));
			click(settings, R.id.ll_check_update);
			waitForDialog("有新的软件版本\n是否升级？");
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// A one-element array holds the intent, because the lambda can capture only
			// effectively final locals.
			Intent[] install = new Intent[1];
			waitFor(() -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The installer is given a file whose bytes match exactly what the server sent.
			assertEquals("dyh 9.0 apk", new String(Files.readAllBytes(new File(install[0].getData().getPath()).toPath()),
					StandardCharsets.UTF_8));
			// With must set to 1, a fresh start goes to the forced-update screen, which shows a
			// dialog that cannot be skipped.
			System.setProperty("dyh.update.must", "1");
			follow(Robolectric.buildActivity(StartActivity.class).setup().get(), MustUpdateActivity.class);
			assertEquals("请升级到最新版本\n否则将无法使用", dialog());
		} finally {
			System.clearProperty("dyh.update.version");
			System.clearProperty("dyh.update.must");
			System.clearProperty("dyh.update.url");
			// Stops the local server even when an assertion fails.
			files.stop(0);
		}
	}
}
