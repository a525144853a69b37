// Stand-in for ShareSDK's PlatformDb: the account a platform signed in with.
package cn.sharesdk.framework;

/** The signed-in account of a platform. */
public class PlatformDb {
	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	/** The stand-in account carries no gender. */
	public String getUserGender() {
		return null;
	}
}
