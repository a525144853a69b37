/*
 * Shows the start and end of the route planned by the navigation library, then starts turn-by-turn
 * guidance. When guidance reports that the route is finished, the activity shows a toast and
 * closes itself; the back button also closes it.
 */
package com.welvatro.dyh.kongjian;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.welvatro.dyh.DyhActivity;
import com.welvatro.dyh.R;

import java.util.List;

import xtom.frame.util.XtomToastUtil;

/**
 * 百度导航引导页：显示路线的起点和终点，导航结束后关闭
 */
public class BNDemoGuideActivity extends DyhActivity {
	private TextView titleText, start, end;
	private ImageButton titleLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bndemoguide);
		super.onCreate(savedInstanceState);
		// Reads the nodes the navigation manager currently holds; the first and last nodes name
		// the route's two ends.
		List<BNRoutePlanNode> nodes = BaiduNaviManager.getInstance().getNodes();
		// Needs at least one node: an empty list throws IndexOutOfBoundsException, and with a
		// single node both labels show the same name.
		start.setText(nodes.get(0).getName());
		end.setText(nodes.get(nodes.size() - 1).getName());
		// Guidance starts as soon as the screen is created; the listener is the only place the
		// activity closes itself when the route ends.
		BNRouteGuideManager.getInstance().start(new BNRouteGuideManager.OnNavigationListener() {
			@Override
			public void onNaviGuideEnd() {
				XtomToastUtil.showShortToast(mContext, "已到达目的地");
				finish();
			}
		});
	}

	@Override
	protected void findView() {
		titleText = (TextView) findViewById(R.id.text_title);
		titleLeft = (ImageButton) findViewById(R.id.button_title_left);
		start = (TextView) findViewById(R.id.start);
		end = (TextView) findViewById(R.id.end);
	}

	@Override
	protected void setListener() {
		titleText.setText("导航");
		titleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
