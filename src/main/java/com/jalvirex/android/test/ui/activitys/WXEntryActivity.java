/*
 * Handles messages that WeChat delivers through ShareSDK's WeChat handler activity.
 */
package com.jalvirex.android.test.ui.activitys;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{
  @Override
  public void onGetMessageFromWXReq(WXMediaMessage msg)
  {
    // A request from WeChat is shown as a long toast of its type and description, then the app's
    // launch intent is started.
    Toast.makeText(getApplicationContext(), msg.getType() + " : " + msg.description, Toast.LENGTH_LONG).show();
    startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
  }

  @Override
  public void onShowMessageFromWXReq(WXMediaMessage msg)
  {
    // Only app-extend payloads carry extInfo; other messages are ignored.
    if ((msg != null) && (msg.mediaObject != null) && ((msg.mediaObject instanceof WXAppExtendObject)))
    {
      WXAppExtendObject extendObject = (WXAppExtendObject)msg.mediaObject;
      Toast.makeText(this, extendObject.extInfo, Toast.LENGTH_SHORT).show();
    }
  }
}
