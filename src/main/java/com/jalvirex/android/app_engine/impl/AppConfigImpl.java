/*
 * Implements IAppConfig by passing the group and key straight to ConfigStore, so missing entries
 * come back as an empty string rather than null.
 */
package com.jalvirex.android.app_engine.impl;

import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.interfaces.IAppConfig;

/**
 * 应用配置实现类，读取res/xml/configuration.xml中的配置
 */
public class AppConfigImpl implements IAppConfig {

    public String getStrValue( String storeKey, String innerKey ) {
        return ConfigStore.getConfigValue( storeKey, innerKey );
    }
}
