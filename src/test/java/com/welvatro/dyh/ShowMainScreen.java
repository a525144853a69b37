/*
 * Launches the app, waits until the home fragment's list has an adapter, then prints to standard
 * output the label of the checked tab followed by every non-empty text of the visible views on the
 * home page, gathered depth-first by texts.
 */
package com.welvatro.dyh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;

import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;

/** The start command: runs the launcher against the server replacement and prints what the main screen shows. */
public class ShowMainScreen extends AppTest {
	@Test
	public void show() throws Exception {
		TabActivity tab = launch();
		View home = tab.getSupportFragmentManager().findFragmentByTag(FirstPageFragment.class.getName()).getView();
		// The adapter is set only once the home data has arrived; printing earlier would list no
		// rows.
		waitFor(() -> ((ListView) home.findViewById(R.id.listview)).getAdapter() != null);
		StringBuilder out = new StringBuilder("Main screen, tab: ");
		ViewGroup tabs = (ViewGroup) tab.findViewById(R.id.radiogroup);
		// Only a checked RadioButton child adds its label; other children of the group are
		// skipped.
		for (int i = 0; i < tabs.getChildCount(); i++)
			if (tabs.getChildAt(i) instanceof RadioButton && ((RadioButton) tabs.getChildAt(i)).isChecked())
				out.append(((RadioButton) tabs.getChildAt(i)).getText());
		texts(home, out.append("\nHome page:"));
		System.out.println(out);
	}

	private static void texts(View v, StringBuilder out) {
		// A hidden or gone view returns before recursing, so its whole subtree stays out of the
		// output.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}
}
