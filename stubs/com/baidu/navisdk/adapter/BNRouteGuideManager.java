// Stand-in for the Baidu navigation SDK's BNRouteGuideManager: the guide reaches the end of the route at once.
package com.baidu.navisdk.adapter;

import android.os.Handler;
import android.os.Looper;

/** Turn-by-turn guide. */
public class BNRouteGuideManager {
    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    /** Starts guiding along the launched route; the listener hears the end on the main thread. */
    public void start(OnNavigationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onNaviGuideEnd);
    }

    public void onDestroy() {
    }

    public interface OnNavigationListener {
        void onNaviGuideEnd();
    }
}
