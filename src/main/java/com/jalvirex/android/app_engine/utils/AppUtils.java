/*
 * Static helpers that read the running app's label, PackageInfo and version code through the
 * Context's PackageManager. Others ask ActivityManager whether the current process has a given
 * name or whether a service class is running. getVersion builds on getPackageInfo, so it shares
 * that method's null-on-failure rule.
 */
package com.jalvirex.android.app_engine.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class AppUtils
{
    public static String getAppName(Context context)
    {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // getApplicationLabel returns a CharSequence, so this cast only succeeds when the label is
        // actually a String.
        return (String) context.getPackageManager().getApplicationLabel(applicationInfo);
    }

    public static PackageInfo getPackageInfo(Context context)
    {
        PackageInfo packageInfo = null;
        String packageName = context.getPackageName();
        try
        {
            PackageManager packageManager = context.getPackageManager();

            // Flags 0 requests no optional sections, so only the basic fields such as the version
            // code are filled.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {

        }

        // Stays null if the package lookup threw NameNotFoundException, which is swallowed above.
        return packageInfo;
    }

    public static int getVersion(Context context)
    {
        PackageInfo packageInfo = getPackageInfo(context);

        // Returns -1 as the sentinel when no PackageInfo could be obtained.
        return null == packageInfo ? -1 : packageInfo.versionCode;
    }

    /**
     * 判断当前进程是否为指定名称的进程
     * 无法获取进程列表时返回true
     *
     * @param context
     * @param processName
     * @return
     */
    public static boolean isNamedProcess(Context context, String processName)
    {
        if (context == null)
        {
            return false;
        }
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = manager
                .getRunningAppProcesses();
        // A null process list means the list could not be read, and the method then answers true,
        // as its doc states.
        if (processInfoList != null)
        {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList)
            {
                // Both the pid and the name must match, so another process with the same name does
                // not count.
                if (processInfo.pid == pid && ObjectUtils.isEquals(processName, processInfo.processName))
                {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean isServiceRunning(Context context, String className)
    {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first 100 running services are examined, and the match is on the exact class
        // name string.
        List<ActivityManager.RunningServiceInfo> serviceInfoList = activityManager.getRunningServices(100);
        if (serviceInfoList.size() <= 0)
        {
            return isRunning;
        }
        for (int i = 0; i < serviceInfoList.size(); i++)
        {
            if (serviceInfoList.get(i).service.getClassName().equals(className))
            {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
