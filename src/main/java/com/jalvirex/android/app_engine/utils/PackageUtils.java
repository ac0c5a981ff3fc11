/*
 * Opens the system package installer for an APK file path with an ACTION_VIEW intent.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装包工具
 */
public class PackageUtils
{
    /**
     * 调用系统安装程序安装apk
     */
    public static void installNormal(Context context, String apkPath)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
