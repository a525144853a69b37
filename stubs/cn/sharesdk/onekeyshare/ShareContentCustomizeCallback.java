// Stand-in for OnekeyShare's per-platform content hook.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

/** Adjusts the shared content for the chosen platform. */
public interface ShareContentCustomizeCallback {

	void onShare(Platform platform, ShareParams paramsToShare);
}
