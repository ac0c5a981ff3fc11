/*
 * Stand-in for the sharing SDK's WechatMoments platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.wechat.moments;

public class WechatMoments
{
	public static final String NAME = "WechatMoments";
}
