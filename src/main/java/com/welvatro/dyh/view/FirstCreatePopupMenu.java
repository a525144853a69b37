/*
 * Full-screen popup that offers to create an activity, a fishing field or a shop from the map list
 * screen, and passes the chosen entry to the owning MapListActivity. The constructor builds the
 * window and wires every entry to onClick, so show or showAsDropDown can be called right after
 * construction. Each create entry calls the activity first and then closes the window. Cancel and
 * the downview area only close it.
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
import com.welvatro.dyh.activity.MapListActivity;

import xtom.frame.XtomObject;

public class FirstCreatePopupMenu extends XtomObject implements
        OnClickListener {
    /**
     * Receives the create calls and is kept for the popup's whole lifetime.
     */
    private MapListActivity mActivity;

    private PopupWindow mWindow;
    private ViewGroup mViewGroup;

    public FirstCreatePopupMenu(MapListActivity mActivity) {
        super();
        this.mActivity = mActivity;
        mWindow = new PopupWindow(mActivity);
        mWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // An empty background drawable together with focus lets the window take the Back key and
        // outside touches, so it can be dismissed.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);

        // The layout is inflated with no parent, so the root's own layout params are not applied;
        // the window size comes from the FILL_PARENT settings above.
        mViewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(R.layout.firstceate_popup,
                null);
        TextView tvblog = (TextView) mViewGroup.findViewById(R.id.tvblog);
        TextView tvhuodong = (TextView) mViewGroup.findViewById(R.id.tvhuodong);
        TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
        TextView tvshop = (TextView) mViewGroup.findViewById(R.id.tvshop);
        tvblog.setOnClickListener(this);
        tvhuodong.setOnClickListener(this);
        tvshop.setOnClickListener(this);
        tvcancle.setOnClickListener(this);
        View downview = mViewGroup.findViewById(R.id.downview);
        // Tapping the downview area closes the window without choosing anything.
        downview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        mWindow.setContentView(mViewGroup);
    }

    public void show() {
        mWindow.showAtLocation(
                mViewGroup, Gravity.CENTER, 0, 0);
    }

    public void showAsDropDown(View v) {
        mWindow.showAsDropDown(v);
    }

    public void setondismisslisener(OnDismissListener onDismissListener) {
        mWindow.setOnDismissListener(onDismissListener);
    }

    public void dimiss() {
        mWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvhuodong:
                mActivity.createHuodong();
                dimiss();
                break;
            case R.id.tvblog:
                mActivity.createFishingField();
                dimiss();
                break;
            case R.id.tvshop:
                mActivity.createShop();
                dimiss();
                break;
            case R.id.tvcancle:
                dimiss();
                break;
        }
    }
}
