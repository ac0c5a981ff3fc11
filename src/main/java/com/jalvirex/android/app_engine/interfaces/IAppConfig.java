package com.jalvirex.android.app_engine.interfaces;

/**
 * 应用配置接口
 */
public interface IAppConfig
{
    /**
     * 获取配置字符串
     *
     * @param storeKey 配置分组
     * @param innerKey 配置项
     */
    String getStrValue(String storeKey, String innerKey);
}
