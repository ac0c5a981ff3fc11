package com.jalvirex.android.app_engine.interfaces;

/**
 * 原生功能接口
 */
public interface INativeFeature
{
    /**
     * 退出程序
     */
    void exitApp();

    /**
     * 弹出提示
     *
     * @param message 提示内容
     * @param showTime Toast的显示时长
     */
    void toast(String message, int showTime);
}
