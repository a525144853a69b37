/*
 * Shows a two-page pager of friend lists, with each page built from a type code ("1" or "2") and
 * the current user's token. A radio group and the pager mirror each other: a radio change moves
 * the pager, and a page swipe checks the matching radio. The right title button opens a search
 * screen with keytype "1", and the left one closes the screen. The network callbacks are empty, so
 * this screen reacts to no server results.
 */
package com.welvatro.dyh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.R;
import com.welvatro.dyh.adapter.AddFriendPagerAdapter;
import com.welvatro.dyh.model.User;
import com.welvatro.hm_FrameWork.HemaNetTask;
import com.welvatro.hm_FrameWork.result.HemaBaseResult;

import java.util.ArrayList;

public class AddFriendActivity extends DyhActivity {
	private ImageButton button_title_left, button_title_right;
	private TextView text_title;
	private AddFriendPagerAdapter pagerAdapter;
	private RadioGroup typeRadioGroup;
	private ViewPager viewPager;

	private User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_friend);
		// The user is read before initData because getParams needs its token; a null user would
		// fail there.
		user = DyhApplication.getInstance().getUser();
		super.onCreate(savedInstanceState);
		// viewPager is assigned only in findView, so initData depends on findView having already
		// run.
		initData();

	}

	/**
	 * Reads the current page before replacing the adapter and restores it afterward, so a rebuild
	 * keeps the visible page; on the first call this is page 0.
	 */
	private void initData() {
		int curr = viewPager.getCurrentItem();
		pagerAdapter = new AddFriendPagerAdapter(mContext, getParams());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(curr);
	}
	/**
	 * The list order fixes page positions: the type "1" entry becomes page 0 (rbt1) and "2"
	 * becomes page 1 (rbt2).
	 */
	private ArrayList<AddFriendPagerAdapter.Params> getParams() {
		ArrayList<AddFriendPagerAdapter.Params> list = new ArrayList<AddFriendPagerAdapter.Params>();
		list.add(new AddFriendPagerAdapter.Params("1", user.getToken()));
		list.add(new AddFriendPagerAdapter.Params("2", user.getToken()));
		return list;
	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) findViewById(R.id.button_title_left);
		text_title = (TextView) findViewById(R.id.text_title);
		button_title_right = (ImageButton) findViewById(R.id.button_title_right);
		typeRadioGroup = (RadioGroup) findViewById(R.id.type);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		text_title.setText("添加好友");
		button_title_right.setImageResource(R.drawable.search);
		button_title_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void getExras() {
	}

	@Override
	protected void setListener() {
		button_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		button_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, SearchActivity.class);
				intent.putExtra("keytype", "1");
				startActivity(intent);
			}
		});
		typeRadioGroup.setOnCheckedChangeListener(new TypeListener());
		// A limit of 100 is far above the two pages, so both stay alive and switching never
		// rebuilds a page.
		viewPager.setOffscreenPageLimit(100);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@Override
	protected void callBeforeDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callAfterDataBack(HemaNetTask netTask) {
	}

	@Override
	protected void callBackForServerSuccess(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForServerFailed(HemaNetTask netTask,
			HemaBaseResult baseResult) {
	}

	@Override
	protected void callBackForGetDataFailed(HemaNetTask netTask, int failedType) {
	}
	/**
	 * Maps the checked radio id to a pager position; ids other than rbt1 and rbt2 leave the pager
	 * where it is.
	 */
	private class TypeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId == R.id.rbt1) {
				viewPager.setCurrentItem(0);
			} else if (checkedId == R.id.rbt2) {
				viewPager.setCurrentItem(1);
			}

		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageSelected(int position) {
			// Reverse of TypeListener: page 1 checks rbt2, which in turn asks the pager for page
			// 1, the page already shown.
			switch (position) {
			case 0:
				typeRadioGroup.check(R.id.rbt1);
				break;
			case 1:
				typeRadioGroup.check(R.id.rbt2);
				break;
			// Only two pages exist, so other positions are ignored.
			default:
				break;
			}
		}
	}
}
