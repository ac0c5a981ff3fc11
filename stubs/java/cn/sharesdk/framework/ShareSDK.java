/*
 * Stand-in for the sharing SDK's entry class, which the app imports but cannot have. It knows the
 * platforms whose NAME constants the app names and hands out a Platform for each; a Platform hands
 * the share to Android's share sheet.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.Arrays;
import java.util.List;

public class ShareSDK
{
	private static final List<String> sPlatformNames = Arrays.asList(Wechat.NAME, WechatMoments.NAME,
			WechatFavorite.NAME, QQ.NAME, QZone.NAME, TencentWeibo.NAME, SinaWeibo.NAME);

	private static Context sContext;

	/**
	 * 记下分享时用来启动分享面板的上下文
	 */
	public static void initSDK(Context context)
	{
		sContext = context;
	}

	/**
	 * 按名称取平台，未知名称或未初始化时返回null
	 */
	public static Platform getPlatform(String name)
	{
		if (sContext == null || !sPlatformNames.contains(name))
			return null;
		return new Platform(sContext, name);
	}
}
