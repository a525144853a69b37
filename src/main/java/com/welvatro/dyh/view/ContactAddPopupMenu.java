/*
 * Gives the tab screen a full-screen menu that starts one of two activities. The tvblog entry
 * opens AddFriendNewActivity and the tvhuodong entry opens AddFishingActivity; each starts its
 * activity first and then closes the menu. Cancel and the downview area only close it. The caller
 * shows the menu centered or below an anchor and may register a dismiss listener.
 */
package com.welvatro.dyh.view;

import android.content.Intent;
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
import com.welvatro.dyh.activity.AddFishingActivity;
import com.welvatro.dyh.activity.AddFriendNewActivity;
import com.welvatro.dyh.activity.TabActivity;

import xtom.frame.XtomObject;

/**
 * 底部Popupwindow
 * 
 */
public class ContactAddPopupMenu extends XtomObject implements OnClickListener {
	private ViewGroup mViewGroup;
	private TabActivity mActivity;
	private PopupWindow mWindow;

	public ContactAddPopupMenu(TabActivity activity) {
		this.mActivity = activity;
		mWindow = new PopupWindow(mActivity);
		// -1 is MATCH_PARENT, so the popup covers the whole screen.
		mWindow.setWidth(-1);
		mWindow.setHeight(-1);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				R.layout.contact_add_popup, null);
		TextView tvblog = (TextView) mViewGroup.findViewById(R.id.tvblog);
		TextView tvhuodong = (TextView) mViewGroup.findViewById(R.id.tvhuodong);
		TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
		tvblog.setOnClickListener(this);
		tvhuodong.setOnClickListener(this);
		tvcancle.setOnClickListener(this);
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

	/**
	 * Replaces any earlier dismiss listener, since PopupWindow keeps only one.
	 */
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
			Intent tIntent = new Intent(mActivity, AddFriendNewActivity.class);
			// The extra is the String "2", not an int, so the receiving side has to read it as a
			// string.
			tIntent.putExtra("keytype", "2");
			// The activity is started before the menu closes, so a dismiss listener fires after
			// the new screen has been requested.
			mActivity.startActivity(tIntent);
			dimiss();
			break;
		case R.id.tvhuodong:
			Intent intent = new Intent(mActivity, AddFishingActivity.class);
			mActivity.startActivity(intent);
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
