/*
 * Stand-in for the WeChat message the sharing SDK hands to the app: a description and a media
 * object whose kind gives the message type.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage
{
	public String description;
	public IMediaObject mediaObject;

	/**
	 * 消息类型，即媒体对象的类型，无媒体对象时为0
	 */
	public int getType()
	{
		return mediaObject == null ? 0 : mediaObject.type();
	}

	/**
	 * 媒体对象
	 */
	public interface IMediaObject
	{
		int type();
	}
}
