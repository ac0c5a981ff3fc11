package com.jalvirex.android.test.others.share;

import android.app.Activity;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Opens SDK platforms by name and reports share progress and results to the user as toasts.
 */
public class ShareHelper implements PlatformActionListener
{
    protected Activity activity;

    public ShareHelper(Activity paramActivity)
    {
        // With a null activity the SDK is not initialized and showToast does nothing.
        if (paramActivity == null)
            return;
        this.activity = paramActivity;
        ShareSDK.initSDK(paramActivity);
    }

    /**
     * The toast goes through runOnUiThread, so this can be called from any thread.
     */
    private void showToast(String paramString)
    {
        if (this.activity == null)
            return;
        this.activity.runOnUiThread(new ShareToastRunnable(this, paramString));
    }

    /**
     * A null name or a name the SDK does not know does nothing. The progress toast appears as soon
     * as share() returns, before any result.
     */
    public void share(String paramString, Platform.ShareParams paramShareParams)
    {
        Object localObject = null;
        ShareSDK.initSDK(this.activity);
        if (paramString != null)
            localObject = ShareSDK.getPlatform(paramString);
        if (localObject != null)
        {
            ((Platform)localObject).setPlatformActionListener(this);
            ((Platform)localObject).share(paramShareParams);
            showToast("正在启动分享...");
        }
    }

    @Override
    public void onCancel(Platform paramPlatform, int paramInt)
    {
        showToast("已取消分享");
    }

    @Override
    public void onComplete(Platform paramPlatform, int paramInt, HashMap paramHashMap)
    {
        showToast("分享成功");
    }

    @Override
    public void onError(Platform paramPlatform, int paramInt, Throwable paramThrowable)
    {
        // The throwable only feeds the log line; the user sees the same failure toast either way.
        if (paramThrowable != null)
            Log.i(getClass().getSimpleName(), "分享失败：" + paramThrowable.getLocalizedMessage());
        showToast("分享失败");
    }
}
