package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.StartActivity;
import com.welvatro.dyh.activity.TabActivity;

public class AccountTest extends AppTest {
	private LoginActivity openLogin() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		waitFor(() -> DyhApplication.getInstance_2().getSysInitInfo() != null);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void typeAndLogin(LoginActivity login, String username, String password) {
		((TextView) login.findViewById(R.id.username)).setText(username);
		((TextView) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	@Test
	public void logInWithPhoneAndPassword() throws Exception {
		String username = register("secret1", "老王");
		LoginActivity login = openLogin();
		typeAndLogin(login, username, "secret1");
		waitFor(() -> DyhApplication.getInstance_2().getUser_2() != null);
		assertEquals("老王", DyhApplication.getInstance_2().getUser_2().getNickname());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(TabActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		String username = register("secret1", "小李");
		LoginActivity login = openLogin();
		typeAndLogin(login, username, "wrong");
		waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && "密码错误".equals(String.valueOf(shadowOf(dialog).getMessage()));
		});
		assertNull(DyhApplication.getInstance_2().getUser_2());
	}
}
