package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import com.welvatro.dyh.activity.LoginActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.fragment.FishGroupFragment;

public class StartTest extends AppTest {
	@Test
	public void guestReachesTheMainTabsAndAGuardedTabAsksForLogin() throws Exception {
		TabActivity tab = launch();
		assertNotNull(tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName()));
		tab.findViewById(R.id.radiobutton2).performClick();
		assertNotNull(tab.getSupportFragmentManager().findFragmentByTag(FishGroupFragment.class.getName()));
		tab.findViewById(R.id.radiobutton5).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedUserIsLoggedInAgainAtTheNextStart() throws Exception {
		launchAs("阿强");
		assertEquals("阿强", DyhApplication.getInstance_2().getUser_2().getNickname());
	}
}
