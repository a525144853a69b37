// Stand-in for the Baidu navigation SDK's BaiduNaviManager: plans at once and jumps straight to the guide.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.List;

/** Navigation entry: init() reports start and success; launchNavigator() needs two nodes. */
public class BaiduNaviManager {
    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private List<BNRoutePlanNode> nodes;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in checks no key, so onAuthResult is not called. */
    public void init(Activity activity, String sdcardDir, String appFolder, NaviInitListener listener, Object... tts) {
        listener.initStart();
        listener.initSuccess();
    }

    public void launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean real,
            RoutePlanListener listener) {
        if (nodes.size() >= 2) {
            this.nodes = nodes;
            listener.onJumpToNavigator();
        } else {
            listener.onRoutePlanFailed();
        }
    }

    /** The nodes of the last launched route. */
    public List<BNRoutePlanNode> getNodes() {
        return nodes;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
