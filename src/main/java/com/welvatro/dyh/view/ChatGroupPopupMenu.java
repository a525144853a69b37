/*
 * A full-screen popup menu for the group chat screen: the constructor inflates the menu layout,
 * makes this object the click listener for every item, and shows the event item and its divider
 * only when the owner flag is "1". Item clicks call back into the hosting activity (members,
 * fishing detail, group settings) and then close the window, while cancel and the blank area only
 * close it. Callers build it, may register a dismiss listener, then call show or showAsDropDown.
 */
package com.welvatro.dyh.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.welvatro.dyh.R;
import com.welvatro.dyh.chat.ChatGroupActivity;

import xtom.frame.XtomObject;

/**
 * 弹出菜单
 */
public class ChatGroupPopupMenu extends XtomObject implements OnClickListener {

    private ChatGroupActivity mActivity;
    private PopupWindow mWindow;
    private ViewGroup mViewGroup;
    /**
     * String flag in which only "1" counts as true; any other value, null included, hides the
     * event item.
     */
    private String hasOwner = "0";

    public ChatGroupPopupMenu(ChatGroupActivity context, String hasOwner) {
        mActivity = context;
        this.hasOwner = hasOwner;
        mWindow = new PopupWindow(mActivity);
        mWindow.setWidth(LayoutParams.MATCH_PARENT);
        mWindow.setHeight(LayoutParams.MATCH_PARENT);
        // A non-null background together with focusability lets the window take key events such as
        // Back and close on them.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);
        // Inflated with no parent, so the window's MATCH_PARENT size set above decides the layout
        // size.
        mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
                R.layout.chat_group_popup, null);
        TextView tvblog = (TextView) mViewGroup.findViewById(R.id.tvblog);
        TextView tvhuodong = (TextView) mViewGroup.findViewById(R.id.tvhuodong);
        TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
        TextView tvshop = (TextView) mViewGroup.findViewById(R.id.tvshop);
        View huodong_divider = mViewGroup.findViewById(R.id.huodong_divider);
        tvblog.setOnClickListener(this);
        tvhuodong.setOnClickListener(this);
        tvshop.setOnClickListener(this);
        tvcancle.setOnClickListener(this);
        if ("1".equals(hasOwner)) {
            huodong_divider.setVisibility(View.VISIBLE);
            tvhuodong.setVisibility(View.VISIBLE);
        } else {
            huodong_divider.setVisibility(View.GONE);
            tvhuodong.setVisibility(View.GONE);
        }

        // Because the window fills the screen, this blank area stands in for an outside touch and
        // closes the menu.
        View downview = mViewGroup.findViewById(R.id.downview);
        downview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击空白区域关闭弹出菜单
                dimiss();
            }
        });
        mWindow.setContentView(mViewGroup);
    }

    public void show() {
        // Gravity.CENTER with zero offsets centres the window on the screen.
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
    }

    public void showAsDropDown(View anchor) {
        mWindow.showAsDropDown(anchor);

    }


    /**
     * 菜单销毁监听
     */
    public void setondismisslisener(OnDismissListener l) {
        mWindow.setOnDismissListener(l);
    }

    public void dimiss() {
        mWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each action item runs its activity callback before closing the menu; ids not listed
        // reach default and do nothing.
        switch (v.getId()) {
            case R.id.tvblog:
                mActivity.toMember();
                dimiss();
                break;
            case R.id.tvhuodong:
                mActivity.toFishingDetail();
                dimiss();
                break;
            case R.id.tvshop:
                mActivity.toGroupSet();
                dimiss();
                break;
            case R.id.tvcancle:
                dimiss();
                break;
            default:
                break;
        }
    }

    public String getHasOwner() {
        return hasOwner;
    }

    /**
     * Only stores the value; the event item's visibility was settled in the constructor and is not
     * updated here.
     */
    public void setHasOwner(String hasOwner) {
        this.hasOwner = hasOwner;
    }


}
