/*
 * Starts ShareSDK shares on behalf of an activity and reports each outcome as a toast. share()
 * looks up a platform by name, registers this object as its listener and starts the share.
 * ShareSDK then calls onComplete, onError or onCancel, and each of these posts a message through
 * showToast.
 */
package com.jalvirex.android.test.others.share;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class ShareHelper implements PlatformActionListener
{
    protected Activity activity;

    public ShareHelper(Activity activity)
    {
        // A null activity leaves the field null, so showToast later shows nothing.
        if (activity == null)
            return;
        this.activity = activity;
        ShareSDK.initSDK(activity);
    }

    private void showToast(String message)
    {
        if (this.activity == null)
            return;
        // Posting through runOnUiThread lets showToast be called from any thread, including the
        // ShareSDK callbacks.
        this.activity.runOnUiThread(new ShareToastRunnable(this, message));
    }

    public void share(String platformName, Platform.ShareParams shareParams)
    {
        Platform platform = null;
        ShareSDK.initSDK(this.activity);
        if (platformName != null)
            platform = ShareSDK.getPlatform(platformName);
        // A null name, or a name for which getPlatform returns null, leaves platform null, and
        // then nothing is shared or shown.
        if (platform != null)
        {
            platform.setPlatformActionListener(this);
            platform.share(shareParams);
            showToast("正在启动分享...");
        }
    }

    @Override
    public void onCancel(Platform platform, int action)
    {
        showToast("已取消分享");
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap res)
    {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable t)
    {
        if (t != null)
            Log.i(getClass().getSimpleName(), "分享失败：" + t.getLocalizedMessage());
        showToast("分享失败");
    }
}
