/*
 * A full-screen popup for a merchant home page offering message, call and cancel. Each choice
 * calls sendMsg or contactMerchant on the activity and then dismisses the window; a tap on the
 * surrounding view also dismisses it. Callers build it once, then call show or showAsDropDown, and
 * may register a dismiss listener.
 */
package com.welvatro.dyh.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.MerchantHomePageActivity;

import xtom.frame.XtomObject;

public class MerchantPopupMenu extends
		XtomObject implements View.OnClickListener {
	private MerchantHomePageActivity mActivity;
	private PopupWindow mWindow;
	private ViewGroup mViewGroup;

	public MerchantPopupMenu(MerchantHomePageActivity context) {
		mActivity = context;
		mWindow = new PopupWindow(mActivity);
		mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mWindow.setBackgroundDrawable(new BitmapDrawable());// 点击窗口其他区域时关闭此窗口，此处是为了实现响应back键
		mWindow.setFocusable(true);// 初始化获取焦点
		mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				R.layout.merchant_popup, null);
		TextView tvmsg = (TextView) mViewGroup.findViewById(R.id.tvmsg);
		TextView tvphone = (TextView) mViewGroup.findViewById(R.id.tvphone);
		TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
		tvmsg.setOnClickListener(this);
		tvphone.setOnClickListener(this);
		tvcancle.setOnClickListener(this);
		// The area outside the menu items closes the popup when tapped.
		View downview = mViewGroup.findViewById(R.id.downview);
		downview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
		mWindow.setContentView(mViewGroup);
	}

	public void show() {
		// Centered in the screen with no offset.
		mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
	}

	public void showAsDropDown(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	/** 监听popwindow关闭事件 */
	public void setondismisslisener(PopupWindow.OnDismissListener l) {
		mWindow.setOnDismissListener(l);
	}

	/** 关闭popwindow */
	public void dimiss() {
		mWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Message and phone run their activity action before closing; cancel only closes.
		int id = v.getId();
		if (id == R.id.tvmsg) {
			mActivity.sendMsg();
			dimiss();
		} else if (id == R.id.tvphone) {
			mActivity.contactMerchant();
			dimiss();
		} else if(id==R.id.tvcancle){
			dimiss();
		}
	}
}
