/*
 * Forwards application-control requests to the CoreApplication given at construction; each method
 * passes its arguments straight through and returns that application's result unchanged where
 * there is one.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppControl;

/**
 * 应用程序控制实现类
 */
public class AppControlImpl implements IAppControl {
    /**
     * Set once by the constructor and dereferenced by every method.
     */
    private CoreApplication mApplication = null;

    /**
     * 构造函数
     * 
     * @param application 应用程序引用
     */
    public AppControlImpl( CoreApplication application ){        
        mApplication = application;
    }
    
    public String callFunction( Context context, AppMsg msg ) {
        return mApplication.callFunction( context, msg );
    }

    public String callMessage( AppMsg msg ) {
        return mApplication.callMessage( msg );
    }

    public void sendMessage( AppMsg msg ) {
        mApplication.sendMessage( msg );
    }
}
