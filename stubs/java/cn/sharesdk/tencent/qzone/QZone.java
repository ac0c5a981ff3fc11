/*
 * Stand-in for the sharing SDK's QZone platform: only its name, which ShareSDK.getPlatform knows.
 */
package cn.sharesdk.tencent.qzone;

public class QZone
{
	public static final String NAME = "QZone";
}
