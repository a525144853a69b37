// Stand-in core shared by the Baidu and AMap map views: a plain FrameLayout that keeps the map's centre and zoom.
package com.baidu.platform.comapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** Map view body: centre and zoom, a linear projection around the centre, taps, long presses, drags and one info window. */
public abstract class PlainMapView extends FrameLayout {
    public double lat, lng;
    public float zoom = 12;
    public boolean scrollable = true;
    private boolean dragged;
    private View info;
    private final GestureDetector gestures;

    protected PlainMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                longPress(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scrollable) {
                    lat -= dy * degreesPerPixel();
                    lng += dx * degreesPerPixel();
                    dragged = true;
                }
                return scrollable;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = gestures.onTouchEvent(e);
        if (e.getAction() == MotionEvent.ACTION_UP && dragged) {
            dragged = false;
            moved();
        }
        return handled;
    }

    /** 256 pixels span 360 degrees at zoom 0; each zoom level halves that. */
    public double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, zoom));
    }

    /** {latitude, longitude} of a point of this view. */
    public double[] toGeo(float x, float y) {
        double d = degreesPerPixel();
        return new double[] {lat - (y - getHeight() / 2f) * d, lng + (x - getWidth() / 2f) * d};
    }

    public PointF toScreen(double la, double ln) {
        double d = degreesPerPixel();
        return new PointF((float) (getWidth() / 2f + (ln - lng) / d), (float) (getHeight() / 2f - (la - lat) / d));
    }

    /** Whether (x, y) falls on an icon placed at (la, ln) with its anchor (u, v). */
    public boolean hits(float x, float y, double la, double ln, Bitmap icon, float u, float v) {
        if (icon == null) {
            return false;
        }
        PointF p = toScreen(la, ln);
        float left = p.x - u * icon.getWidth(), top = p.y - v * icon.getHeight();
        return x >= left && x < left + icon.getWidth() && y >= top && y < top + icon.getHeight();
    }

    public void showInfo(View view, double la, double ln, int yOffset) {
        hideInfo();
        info = view;
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        PointF p = toScreen(la, ln);
        view.setX(p.x);
        view.setY(p.y + yOffset);
    }

    public void hideInfo() {
        removeView(info);
        info = null;
    }

    protected abstract void tap(float x, float y);

    protected abstract void longPress(float x, float y);

    /** Called after a drag has moved the centre. */
    protected void moved() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }
}
