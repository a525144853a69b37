/*
 * Gives the fishing field home page a full-screen publish menu. Each choice calls the activity's
 * publicBlog, publicHuodong or publicNotice method and then closes the menu. The constructor hides
 * tvnotice, so that entry can't be tapped unless other code makes it visible again; cancel and
 * downview only close the menu.
 */
package com.welvatro.dyh.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.FishFieldHomePageActivity;

import xtom.frame.XtomObject;

/**
 * 底部Popupwindow
 * 
 */
public class FishInforPopupMenu extends XtomObject implements OnClickListener {
	private ViewGroup mViewGroup;
	private FishFieldHomePageActivity mActivity;
	private PopupWindow mWindow;

	public FishInforPopupMenu(FishFieldHomePageActivity context) {
		mActivity = context;
		mWindow = new PopupWindow(mActivity);
		// -1 is MATCH_PARENT, so the popup covers the whole screen.
		mWindow.setWidth(-1);
		mWindow.setHeight(-1);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				R.layout.fishinfor_popup, null);
		TextView tvblog = (TextView) mViewGroup.findViewById(R.id.tvblog);
		TextView tvhuodong = (TextView) mViewGroup.findViewById(R.id.tvhuodong);
		TextView tvnotice = (TextView) mViewGroup.findViewById(R.id.tvnotice);
		TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
		tvblog.setOnClickListener(this);
		tvhuodong.setOnClickListener(this);
		tvnotice.setOnClickListener(this);
		tvcancle.setOnClickListener(this);
		// The view is hidden after its click listener is set, so making it visible later is enough
		// to reach the publicNotice case.
		tvnotice.setVisibility(View.GONE);
		View downview = mViewGroup.findViewById(R.id.downview);
		downview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
		mWindow.setContentView(mViewGroup);
	}

	public void show() {
		mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
	}

	public void showAsDropDown(final View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	public void setondismisslisener(OnDismissListener l) {
		mWindow.setOnDismissListener(l);
	}

	public void dimiss() {
		mWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvblog:
			// The activity method runs before dimiss(), so any dismiss listener fires after the
			// publish action has started.
			mActivity.publicBlog();
			dimiss();
			break;
		case R.id.tvhuodong:
			mActivity.publicHuodong();
			dimiss();
			break;
		case R.id.tvnotice:
			mActivity.publicNotice();
			dimiss();
			break;
		case R.id.tvcancle:
			dimiss();
			break;
		default:
			break;
		}
	}
}
