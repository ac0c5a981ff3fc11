package com.jalvirex.android.test.ui.activitys;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * Receives requests that arrive through the SDK's WeChat handler activity.
 */
public class WXEntryActivity extends WechatHandlerActivity
{
  @Override
  public void onGetMessageFromWXReq(WXMediaMessage paramWXMediaMessage)
  {
    // Shows the message type and description as a long toast, then opens this app's launch
    // activity.
    Toast.makeText(getApplicationContext(), paramWXMediaMessage.getType() + " : " + paramWXMediaMessage.description, 1).show();
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
  }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage paramWXMediaMessage)
  {
    // Only app-extend payloads are shown; null messages and other media types are ignored.
    if ((paramWXMediaMessage != null) && (paramWXMediaMessage.mediaObject != null) && ((paramWXMediaMessage.mediaObject instanceof WXAppExtendObject)))
    {
      WXAppExtendObject localWXAppExtendObject = (WXAppExtendObject)paramWXMediaMessage.mediaObject;
      Toast.makeText(this, localWXAppExtendObject.extInfo, 0).show();
    }
  }
}
