/*
 * Declares read-only accessors for app details (name, PackageInfo, version) and device details
 * (model, release, SDK version), all returned as strings except the PackageInfo.
 */
package com.jalvirex.android.app_engine.interfaces;

import android.content.pm.PackageInfo;

/**
 * 获取app版本号，程序包名
 * 获取设备型号
 * 获取操作系统版本
 */
public interface IAppInfo
{
    String getAppName();

    /**
     * 获取包信息，包信息包含了App的版本号、功能信息及设计标签
     *
     * @return
     */
    PackageInfo getPackageInfo();

    String getModel();

    String getRelease();

    String getSDKVersion();

    String getVersion();
}
