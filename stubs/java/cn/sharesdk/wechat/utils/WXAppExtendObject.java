/*
 * Stand-in for the WeChat app-extend media object: the extra information a message carries for
 * the app.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject
{
	public static final int TYPE = 7;

	public String extInfo;

	@Override
	public int type()
	{
		return TYPE;
	}
}
