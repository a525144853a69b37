/*
 * Detects a double tap by counting touch-down events. The first down records its time, and a
 * second down less than 1000 ms later makes checkDoubleClick return true. A slower second down
 * becomes the new first tap. Other actions are ignored.
 */
package com.zxing.android.view;

import android.view.MotionEvent;
import android.view.View;

public class DoubleClickOperator {
    private int count = 0;
    private long secClick = 0;
    private long firClick = 0;

    public boolean checkDoubleClick(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            // After a detected double tap, count stays at 2, so the next down wraps to 1 and
            // starts a new pair.
            if (count > 2) {
                count = 1;
            }
            // 当第一次点击时为记录下时间，第一击
            if (count == 1) {
                firClick = System.currentTimeMillis();
            }
            // 第二次点击时判断两次时间差
            else if (count == 2) {
                secClick = System.currentTimeMillis();
                // <双击>的区间
                if (secClick - firClick < 1 * 1000) {
                    return true;
                }
                // 没有<双击>的区间 ----> 有可能是下次的第一次点击
                else {
                    count = 1;
                    firClick = secClick;
                    secClick = 0;
                }
            }
        }
        return false;
    }
}
