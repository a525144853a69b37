/*
 * Shows a full-screen date picker popup over the activity's father view and reports the picked
 * date when the popup closes. The constructor builds the window, inflates the layout, finds the
 * picker and wires the listeners before it sets the content view; show() and dimiss() open and
 * close it. On dismissal, including a tap on the layout's root, the picker's date is formatted as
 * year-month-day and passed to the OnDateListener if one is set.
 */
package com.welvatro.dyh.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.welvatro.dyh.R;

import xtom.frame.XtomObject;

/**
 * 日期选择器Popwindow
 */
public class BlogTimeView extends XtomObject {
	private DatePicker datePicker;// 时间选择器
	private Activity mContext;
	private PopupWindow mWindow;
	private OnDateListener dateListener;
	private ViewGroup mViewGroup;
	private View father;

	public BlogTimeView(Activity context) {
		mContext = context;
		// show() anchors to this view, so the activity's layout must contain R.id.father, or
		// father is null.
		father = mContext.findViewById(R.id.father);
		mWindow = new PopupWindow(mContext);
		mWindow.setWidth(LayoutParams.FILL_PARENT);
		mWindow.setHeight(LayoutParams.FILL_PARENT);
		// A semi-transparent black background dims the activity behind the full-screen popup.
		mWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
		mWindow.setFocusable(true);
		mWindow.setAnimationStyle(R.style.PopupAnimation);
		mViewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
				R.layout.blogtimeview, null);
		findView();
		setListener();
		mWindow.setContentView(mViewGroup);
	}

	private void findView() {
		this.datePicker = (DatePicker) mViewGroup.findViewById(R.id.datepicker);
	}

	private void setListener() {
		mWindow.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				int year = datePicker.getYear();
				// DatePicker months start at 0, so one is added. Month and day are then
				// zero-padded to two digits; for example, month index 2 and day 5 become 03 and
				// 05.
				int month = datePicker.getMonth() + 1;
				int day = datePicker.getDayOfMonth();
				String time = year + "-"
						+ (month < 10 ? ("0" + month) : (month + "")) + "-"
						+ (day < 10 ? ("0" + day) : (day + ""));
				// The date is computed on every dismissal, but it is only delivered when a
				// listener has been set beforehand.
				if (dateListener != null) {
					dateListener.onDate(time);
				}
			}
		});
		mViewGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
	}

	public void show() {
		mWindow.showAtLocation(father, Gravity.BOTTOM, 0, 0);
	}

	public void dimiss() {
		mWindow.dismiss();
	}

	/**
	 * @return the dateListener
	 */
	public OnDateListener getDateListener() {
		return dateListener;
	}

	/**
	 * @param dateListener
	 *            the dateListener to set
	 */
	public void setDateListener(OnDateListener dateListener) {
		this.dateListener = dateListener;
	}

	/**
	 * 弹窗关闭时回调所选日期的接口
	 */
	public interface OnDateListener {
		void onDate(String date);
	}
}
