package com.welvatro.dyh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.welvatro.dyh.activity.PublicNewBlogActivity;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FishGroupFragment;

public class PostsJobsTest extends AppTest {
	@Test
	public void publishAPost() throws Exception {
		TabActivity tab = launchAs("阿飞");
		tab.findViewById(R.id.tab_add).performClick();
		CreatActivity creat = follow(tab, CreatActivity.class);
		creat.findViewById(R.id.imageView1).performClick();
		PublicNewBlogActivity pub = follow(creat, PublicNewBlogActivity.class);
		((TextView) pub.findViewById(R.id.richEditor)).setText("今天钓了三条鲫鱼");
		pub.findViewById(R.id.button_title_right).performClick();
		waitFor(() -> pub.isFinishing());
		tab.findViewById(R.id.radiobutton2).performClick();
		FishGroupFragment f = (FishGroupFragment) tab.getSupportFragmentManager().findFragmentByTag(FishGroupFragment.class.getName());
		android.widget.ListView list = (android.widget.ListView) f.getView().findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		android.view.View row = list.getAdapter().getView(0, null, list);
		System.out.println("ROW " + ((TextView) row.findViewById(R.id.content)).getText());
	}
}
