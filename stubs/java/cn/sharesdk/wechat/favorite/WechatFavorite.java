/*
 * Stand-in for the sharing SDK's WechatFavorite platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.wechat.favorite;

public class WechatFavorite
{
	public static final String NAME = "WechatFavorite";
}
