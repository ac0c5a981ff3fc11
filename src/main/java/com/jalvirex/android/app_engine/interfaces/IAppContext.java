package com.jalvirex.android.app_engine.interfaces;

import android.content.Context;

/**
 * 引擎上下文接口，按接口ID提供引擎的各项服务
 */
public interface IAppContext
{
    /**
     * 查询接口实现
     *
     * @param context Android上下文对象
     * @param iid 接口ID，见IID
     * @return 接口实现，未知的接口ID返回null
     */
    Object queryInterface(Context context, String iid);
}
