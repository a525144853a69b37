/*
 * Same create popup as the map screen's version, but owned by FirstPageFragment. The window and
 * the inflater are built from the fragment's host activity, and the activity and fishing field
 * entries call back into the fragment before closing. The shop entry here only closes the window,
 * as cancel does. Construct it while the fragment is attached, because getActivity supplies the
 * context for both the window and the layout.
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
import com.welvatro.dyh.fragment.FirstPageFragment;

import xtom.frame.XtomObject;

public class FirstCreatePopupWindow extends XtomObject implements
        OnClickListener {
    private FirstPageFragment aActivity;
    private PopupWindow mWindow;
    private ViewGroup mViewGroup;

    public FirstCreatePopupWindow(FirstPageFragment activity) {
        super();
        this.aActivity = activity;

        mWindow = new PopupWindow(aActivity.getActivity());
        mWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // An empty background drawable plus focus let the Back key and outside touches dismiss the
        // window.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);

        mViewGroup = (ViewGroup) LayoutInflater.from(aActivity.getActivity()).inflate(
                R.layout.firstceate_popup, null);
        TextView tvblog = (TextView) mViewGroup.findViewById(R.id.tvblog);
        TextView tvhuodong = (TextView) mViewGroup.findViewById(R.id.tvhuodong);
        TextView tvcancle = (TextView) mViewGroup.findViewById(R.id.tvcancle);
        TextView tvshop = (TextView) mViewGroup.findViewById(R.id.tvshop);
        tvblog.setOnClickListener(this);
        tvhuodong.setOnClickListener(this);
        tvshop.setOnClickListener(this);
        tvcancle.setOnClickListener(this);
        View downview = mViewGroup.findViewById(R.id.downview);
        // The downview area acts as a plain close target and triggers no create call.
        downview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        mWindow.setContentView(mViewGroup);
    }

    public void show() {
        // Centres the popup with no offset; since width and height fill the parent, the layout
        // covers the screen.
        mWindow.showAtLocation(mViewGroup, Gravity.CENTER, 0, 0);
    }

    public void showAsDropDown(View v) {
        mWindow.showAsDropDown(v);
    }

    public void setondismisslisener(OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void dimiss() {
        mWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvhuodong:
                aActivity.createHuodong();
                dimiss();
                break;
            case R.id.tvblog:
                aActivity.createFishingField();
                dimiss();
                break;
            case R.id.tvshop:
                dimiss();
                break;
            case R.id.tvcancle:
                dimiss();
                break;
        }
    }
}
