package com.jalvirex.android.app_engine.interfaces;

import android.content.Context;

import com.jalvirex.android.app_engine.beans.AppMsg;

/**
 * 应用程序控制接口，模块通过它调用函数、发送消息
 */
public interface IAppControl
{
    /**
     * 调用函数式消息（50000-50099等），同步返回结果
     */
    String callFunction(Context context, AppMsg msg);

    /**
     * 调用模块的onCallMessage，同步返回结果
     */
    String callMessage(AppMsg msg);

    /**
     * 发送消息给引擎或模块
     */
    void sendMessage(AppMsg msg);
}
