/*
 * Full-screen menu shown over the first page that lists places, shops, actions, sites and friends.
 * Every entry except sites sends the fragment back to page 0 through setCurrentPage, starts
 * location through the shared DyhLocation instance, and then closes the window. The sites entry
 * first checks the logged-in user held by DyhApplication. With no user, it asks the host
 * TabActivity to open login instead, and the window still closes. The fragment must be attached at
 * construction, since its activity builds both the window and the inflater.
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

import com.welvatro.dyh.DyhApplication;
import com.welvatro.dyh.DyhLocation;
import com.welvatro.dyh.R;
import com.welvatro.dyh.activity.TabActivity;
import com.welvatro.dyh.fragment.FirstPageFragment;
import com.welvatro.dyh.model.User;

import xtom.frame.XtomObject;

public class FirstPopupMenu extends XtomObject implements
        OnClickListener {
    /**
     * Supplies the host activity and receives the page switch; the sites branch also casts its
     * activity to TabActivity.
     */
    private FirstPageFragment mFragment;

    private PopupWindow mWindow;
    private ViewGroup mViewGroup;

    public FirstPopupMenu(FirstPageFragment fragment) {
        super();
        this.mFragment = fragment;
        mWindow = new PopupWindow(mFragment.getActivity());
        mWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        mWindow.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        // An empty background drawable plus focus let the Back key and outside touches dismiss the
        // window.
        mWindow.setBackgroundDrawable(new BitmapDrawable());
        mWindow.setFocusable(true);

        mViewGroup = (ViewGroup) LayoutInflater.from(mFragment.getActivity()).inflate(R.layout.first_popup,
                null);
        TextView tvplace = (TextView) mViewGroup.findViewById(R.id.tvplace);
        TextView tvshop = (TextView) mViewGroup.findViewById(R.id.tvshop);
        TextView tvaction = (TextView) mViewGroup.findViewById(R.id.tvaction);
        TextView tvsites = (TextView) mViewGroup.findViewById(R.id.tvsites);
        TextView tvfriends = (TextView) mViewGroup.findViewById(R.id.tvfriends);
        tvplace.setOnClickListener(this);
        tvshop.setOnClickListener(this);
        tvaction.setOnClickListener(this);
        tvsites.setOnClickListener(this);
        tvfriends.setOnClickListener(this);
        View downview = mViewGroup.findViewById(R.id.downview);
        // Tapping the downview area closes the menu and leaves the page and location untouched.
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
        // Each branch closes the window only after its action has run.
        switch (v.getId()) {
            case R.id.tvshop:
                mFragment.setCurrentPage(0);
                DyhLocation.getInstance().startLocation();
                dimiss();
                break;
            case R.id.tvplace:
                mFragment.setCurrentPage(0);
                DyhLocation.getInstance().startLocation();
                dimiss();
                break;
            case R.id.tvaction:
                mFragment.setCurrentPage(0);
                DyhLocation.getInstance().startLocation();
                dimiss();
                break;
            case R.id.tvsites:
                User user = DyhApplication.getInstance().getUser();
                // A null user means nobody is logged in. The cast below assumes the fragment sits
                // inside a TabActivity; any other host throws a ClassCastException.
                if (user == null) {
                    ((TabActivity) mFragment.getActivity())
                            .toLoginFromMain();
                    dimiss();
                } else {
                    mFragment.setCurrentPage(0);
                    DyhLocation.getInstance().startLocation();
                    dimiss();
                }
                break;
            case R.id.tvfriends:
                mFragment.setCurrentPage(0);
                DyhLocation.getInstance().startLocation();
                dimiss();
                break;
        }
    }
}
