/*
 * Gives the client info screen a full-screen action menu with a top button, an optional middle
 * button and a cancel button. Callers set the button texts and the middle button's visibility,
 * register an OnButtonListener, then show the menu centered or below an anchor. A tap on the top
 * or middle button calls the matching listener method, if one is set, and then closes the menu;
 * cancel and the downview area only close it.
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
import com.welvatro.dyh.activity.ClientInfoActivity;

import xtom.frame.XtomObject;

/**
 * 底部Popupwindow
 */
public class ClientPopupMenu extends XtomObject implements OnClickListener {
	private ViewGroup mViewGroup;
	private ClientInfoActivity mActivity;
	private PopupWindow mWindow;
	private TextView tv_top, tv_middle;//菜单列表按钮
	private View middle_divider;
	private OnButtonListener buttonListener;

	public ClientPopupMenu(ClientInfoActivity context) {
		this.mActivity = context;
		mWindow = new PopupWindow(mActivity);
		// -1 is MATCH_PARENT, so the popup fills the screen in both directions.
		mWindow.setWidth(-1);
		mWindow.setHeight(-1);
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
				R.layout.client_popup, null);
		tv_top = (TextView) mViewGroup.findViewById(R.id.tv_top);
		tv_middle = (TextView) mViewGroup.findViewById(R.id.tv_middle);
		middle_divider=mViewGroup.findViewById(R.id.middle_divider);
		TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
		tv_top.setOnClickListener(this);
		tv_middle.setOnClickListener(this);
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
	
	/**
	 * 设置中间按钮的显示
	 * @param visiable
	 */
	public void setMiddleVisiable(int visiable) {
		// Takes a View visibility constant such as View.GONE or View.VISIBLE; the divider follows
		// the button so that no stray line remains when the button is hidden.
		tv_middle.setVisibility(visiable);
		middle_divider.setVisibility(visiable);
	}
	/**
	 * 设置头部按钮上的文字
	 * @param text
	 */
	public void setTopText(String text) {
		tv_top.setText(text);
	}
	/**
	 * 设置中部按钮上的文字
	 * @param text
	 */
	public void setMiddleText(String text) {
		tv_middle.setText(text);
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
		// Each listener call runs before dimiss(), so the callback sees the menu still open and
		// receives this instance, which lets one listener tell menus apart.
		if (v.getId() == R.id.tv_top) {// 头部按钮
			if(buttonListener!=null){
				buttonListener.onTopButtonClick(this);
			}
			dimiss();
		} else if (v.getId() == R.id.tv_top) {
			if(buttonListener!=null){
				buttonListener.onTopButtonClick(this);
			}
			dimiss();
		} else if (v.getId() == R.id.tv_middle) {// 中部按钮
			if(buttonListener!=null){
				buttonListener.onMiddleButtonClick(this);
			}
			dimiss();
		} else if (v.getId() == R.id.tvcancle) {
			dimiss();
		}
	}
	/**
	 * 点击按钮之后回调的接口
	 */
	public void setButtonListener(OnButtonListener buttonListener) {
		this.buttonListener = buttonListener;
	}
	/**
	 * Implemented by the caller; each method receives the menu whose button was tapped.
	 */
	public interface OnButtonListener {
		void onTopButtonClick(ClientPopupMenu popupmenu);
		void onMiddleButtonClick(ClientPopupMenu popupmenu);
	}
}
