/*
 * Drives the tab screen through two start paths. A guest sees a fishing field, added through the
 * server, on the home list, can open the second tab, and is sent to login by the fifth. A saved
 * user is logged in again at start, and every tab's fragment opens with its data. The helper shown
 * finds a tab's fragment by its class name used as tag, asserts it is visible, and hands back one
 * of its views.
 */
package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.fragment.ContactFragment;
import com.welvatro.dyh.fragment.FishGroupFragment;
import com.welvatro.dyh.fragment.MyFishingFriendFragment;
import com.welvatro.dyh.fragment.MyFragment;

public class StartTest extends AppTest {
	@Test
	public void guestReachesTheMainTabsAndAGuardedTabAsksForLogin() throws Exception {
		// Registers an account, logs it in and takes the token from the first element of the
		// "infor" array.
		String token = post("client_login", "username", register("pw1234", "场主"), "password", "pw1234")
				.getJSONArray("infor").getJSONObject(0).getString("token");
		// Adds a field with this token so the home list has a known row to check.
		post("fishing_field_add", "token", token, "name", "大明湖钓场", "address", "济南市历下区", "lng", "117.02", "lat", "36.67");
		TabActivity tab = launch();
		ListView home = (ListView) shown(tab, FirstPageFragment.class, R.id.listview);
		waitFor(() -> home.getAdapter() != null);
		// The first row after the header views is the field added above; passing a null
		// convertView makes the adapter build a fresh row.
		assertEquals("大明湖钓场", ((TextView) home.getAdapter().getView(home.getHeaderViewsCount(), null, home).findViewById(R.id.name)).getText().toString());
		tab.findViewById(R.id.radiobutton2).performClick();
		shown(tab, FishGroupFragment.class, R.id.listview);
		// For a guest the fifth tab does not show its fragment; it starts LoginActivity instead.
		tab.findViewById(R.id.radiobutton5).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedUserIsLoggedInAgainAtTheNextStartAndEveryTabOpens() throws Exception {
		TabActivity tab = launchAs("阿强");
		// The saved account was logged in again during launch, so the application already holds
		// its user.
		assertEquals("阿强", DyhApplication.getInstance().getUser().getNickname());
		tab.findViewById(R.id.radiobutton2).performClick();
		waitFor(() -> ((ListView) shown(tab, FishGroupFragment.class, R.id.listview)).getAdapter() != null);
		tab.findViewById(R.id.radiobutton3).performClick();
		waitFor(() -> ((ExpandableListView) shown(tab, MyFishingFriendFragment.class, R.id.expandableListView)).getAdapter() != null);
		tab.findViewById(R.id.radiobutton4).performClick();
		waitFor(() -> ((ListView) shown(tab, ContactFragment.class, R.id.listview)).getAdapter() != null);
		tab.findViewById(R.id.radiobutton5).performClick();
		// The fifth tab shows the user's nickname instead of sending to login, since a user is
		// signed in.
		waitFor(() -> "阿强".equals(((TextView) shown(tab, MyFragment.class, R.id.username)).getText().toString()));
	}

	/** The view of a tab's fragment once it shows. */
	private static View shown(TabActivity tab, Class<?> c, int id) {
		Fragment f = tab.getSupportFragmentManager().findFragmentByTag(c.getName());
		// A class whose tag has no fragment yields null here, so the test ends with a
		// NullPointerException; a fragment that exists but is hidden fails the assertion.
		assertTrue(f.isVisible());
		return f.getView().findViewById(id);
	}
}
