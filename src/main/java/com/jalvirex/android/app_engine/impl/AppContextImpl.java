/*
 * Resolves an IID string to a service object. The control and config objects are created once in
 * the constructor and shared by every query. The other services are built anew on each call with
 * the caller's Context. Unknown ids give null.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IID;

/**
 * 引擎上下文实现类，按接口ID提供impl中的各项实现
 */
public class AppContextImpl implements IAppContext {
    private CoreApplication mApplication = null;
    private AppControlImpl mAppControl = null;
    private AppConfigImpl mAppConfig = null;

    /**
     * 构造函数
     * 
     * @param application 应用程序引用
     */
    public AppContextImpl( CoreApplication application ){
        mApplication = application;
        mAppControl = new AppControlImpl( application );
        mAppConfig = new AppConfigImpl();
    }

    /**
     * Ids are compared with equals, so matching is by content; a null iid matches nothing and
     * gives null.
     */
    public Object queryInterface( Context context, String iid ) {
        if( IID.IID_IAppControl.equals( iid ) ){
            return mAppControl;
        }
        else if( IID.IID_IAppConfig.equals( iid ) ){
            return mAppConfig;
        }
        else if( IID.IID_IAppInfo.equals( iid ) ){
            return new AppInfoImpl( context );
        }
        else if( IID.IID_IDevice.equals( iid ) ){
            return new DeviceImpl( context );
        }
        else if( IID.IID_IMemCache.equals( iid ) ){
            return new MemCacheImpl( context );
        }
        else if( IID.IID_IDiskCache.equals( iid ) ){
            return new DiskCacheImpl( context );
        }
        else if( IID.IID_ILogger.equals( iid ) ){
            return new LoggerImpl();
        }
        else if( IID.IID_INativeFeature.equals( iid ) ){
            // Also built per call; it additionally receives the application's engine.
            return new NativeFeatureImpl( mApplication.getAppEngine(), context );
        }
        return null;
    }
}
