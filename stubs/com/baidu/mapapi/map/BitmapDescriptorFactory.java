// Stand-in for the Baidu map SDK's BitmapDescriptorFactory.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;

/** Makes icons; a bitmap is copied, so the caller may recycle its own. */
public class BitmapDescriptorFactory {
    /** Set by the first {@link MapView}; drawables are decoded with it. */
    static Context context;

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null, resId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap == null ? null : new BitmapDescriptor(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0);
    }
}
