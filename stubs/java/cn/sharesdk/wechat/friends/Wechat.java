/*
 * Stand-in for the sharing SDK's Wechat platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.wechat.friends;

public class Wechat
{
	public static final String NAME = "Wechat";
}
