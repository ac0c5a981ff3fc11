/*
 * Stand-in for the sharing SDK's SinaWeibo platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.sina.weibo;

public class SinaWeibo
{
	public static final String NAME = "SinaWeibo";
}
