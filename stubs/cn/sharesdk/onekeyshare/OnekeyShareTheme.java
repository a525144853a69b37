// Stand-in for the OnekeyShare look choice.
package cn.sharesdk.onekeyshare;

/** Look of the share menu. */
public enum OnekeyShareTheme {
	CLASSIC
}
