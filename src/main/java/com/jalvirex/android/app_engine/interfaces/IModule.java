/*
 * Contract for engine modules. init receives the engine context and reports success, and onLoad
 * and onUnload bracket use. Messages arrive asynchronously through onMessage or synchronously,
 * with a result, through onCallMessage.
 */
package com.jalvirex.android.app_engine.interfaces;

import com.jalvirex.android.app_engine.beans.AppMsg;

/**
 * 模块接口，引擎登记的模块实例都需实现此接口
 */
public interface IModule
{
    /**
     * 模块登记到运行环境时调用
     *
     * @param context 引擎上下文接口
     * @return 是否初始化成功
     */
    boolean init(IAppContext context);

    void onLoad();

    void onUnload();

    /**
     * 接收异步消息（在模块的UI线程中执行）
     */
    void onMessage(AppMsg msg);

    /**
     * 接收同步消息，并返回结果
     */
    String onCallMessage(AppMsg msg);
}
