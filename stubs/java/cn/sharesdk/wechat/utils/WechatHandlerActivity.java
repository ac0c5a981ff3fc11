/*
 * Stand-in for the sharing SDK's WeChat handler activity. The request comes in the intent: extra
 * "command" ("getMessage" or "showMessage"), the message's "description", its media "mediaType"
 * (WXAppExtendObject.TYPE with "extInfo" for app-extend info, another number for a media kind not
 * modelled here). The activity hands the message to the matching handler and finishes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity
{
	public static final String EXTRA_COMMAND = "command";
	public static final String COMMAND_GET_MESSAGE = "getMessage";
	public static final String COMMAND_SHOW_MESSAGE = "showMessage";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_MEDIA_TYPE = "mediaType";
	public static final String EXTRA_EXT_INFO = "extInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage message = new WXMediaMessage();
		message.description = intent.getStringExtra(EXTRA_DESCRIPTION);
		final int mediaType = intent.getIntExtra(EXTRA_MEDIA_TYPE, 0);
		if (mediaType == WXAppExtendObject.TYPE)
		{
			WXAppExtendObject appExtend = new WXAppExtendObject();
			appExtend.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			message.mediaObject = appExtend;
		}
		else if (mediaType != 0)
		{
			message.mediaObject = new WXMediaMessage.IMediaObject()
			{
				@Override
				public int type()
				{
					return mediaType;
				}
			};
		}
		String command = intent.getStringExtra(EXTRA_COMMAND);
		if (COMMAND_GET_MESSAGE.equals(command))
			onGetMessageFromWXReq(message);
		else if (COMMAND_SHOW_MESSAGE.equals(command))
			onShowMessageFromWXReq(message);
		finish();
	}

	/**
	 * 微信向应用请求消息
	 */
	public void onGetMessageFromWXReq(WXMediaMessage message)
	{
	}

	/**
	 * 微信请求应用显示消息
	 */
	public void onShowMessageFromWXReq(WXMediaMessage message)
	{
	}
}
