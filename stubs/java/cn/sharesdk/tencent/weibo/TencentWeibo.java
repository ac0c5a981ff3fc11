/*
 * Stand-in for the sharing SDK's TencentWeibo platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.tencent.weibo;

public class TencentWeibo
{
	public static final String NAME = "TencentWeibo";
}
