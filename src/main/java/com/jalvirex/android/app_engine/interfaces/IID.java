/*
 * Keys accepted by AppContextImpl.queryInterface. Each value equals the simple name of the
 * interface it selects, and matching uses equals.
 */
package com.jalvirex.android.app_engine.interfaces;

/**
 * 引擎上下文可查询的接口ID
 */
public interface IID
{
    String IID_IAppConfig = "IAppConfig";

    String IID_IAppInfo = "IAppInfo";

    String IID_IDevice = "IDevice";

    String IID_IMemCache = "IMemCache";

    String IID_IDiskCache = "IDiskCache";

    String IID_IAppControl = "IAppControl";

    String IID_ILogger = "ILogger";

    String IID_INativeFeature = "INativeFeature";
}
