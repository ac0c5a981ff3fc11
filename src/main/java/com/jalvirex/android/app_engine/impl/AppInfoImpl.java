/*
 * Reads facts about the running app and the device. The app label and package info come from the
 * Context's PackageManager, while the model, OS release and SDK level come from android.os.Build
 * constants. getVersion builds on getPackageInfo.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalvirex.android.app_engine.interfaces.IAppInfo;

/**
 * 手机信息实现类
 */
public class AppInfoImpl implements IAppInfo{
    private Context mContext = null;
    
    /**
     * 构造函数
     * 
     * @param context Android上下文对象
     */
    public AppInfoImpl( Context context ){
        mContext = context;
    }
    
    public String getAppName() {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        // The label arrives as a CharSequence and is cast to String here.
        String appName = (String) mContext.getPackageManager().getApplicationLabel( applicationInfo );
        
        return appName;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public PackageInfo getPackageInfo() {
        // 获取包管理器
        PackageManager packageManager = mContext.getPackageManager();
        String packageName = mContext.getPackageName();
        PackageInfo packageInfo = null;
        
        try{
            packageInfo = packageManager.getPackageInfo( packageName, 0 );
        }
        catch ( PackageManager.NameNotFoundException e ){
            
        }
        
        // A NameNotFoundException is swallowed above and an empty PackageInfo is returned, so
        // callers never receive null.
        if( packageInfo == null ){
            packageInfo = new PackageInfo();
        }

        return packageInfo;
    }

    public String getRelease() {
        return Build.VERSION.RELEASE;
    }

    public String getSDKVersion() {
        return Build.VERSION.SDK_INT + "";
    }

    public String getVersion() {
        PackageInfo packageInfo = getPackageInfo();
        // With the empty fallback, versionCode keeps its default of 0 and this yields "0".
        String version = packageInfo.versionCode + "";
        
        return version;
    }
}
