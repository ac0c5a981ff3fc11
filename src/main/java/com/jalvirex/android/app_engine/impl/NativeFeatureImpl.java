/*
 * Exposes two native actions: exitApp calls exit on the CoreApplication held by the AppEngine, and
 * toast shows a message using the stored Context.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.interfaces.INativeFeature;
import com.jalvirex.android.app_engine.utils.StringUtils;

 /**
 * 调用原生功能
 */
public class NativeFeatureImpl implements INativeFeature {
    private AppEngine mEngine = null;
    private Context mContext = null;
    
    public NativeFeatureImpl( AppEngine engine, Context context ){
        mContext = context;
        mEngine = engine;
    }
    
    public void exitApp() {
        // The engine's application must be a CoreApplication, or this cast throws
        // ClassCastException.
        CoreApplication application = (CoreApplication)mEngine.getApplication();
        application.exit();
    }
    
    public void toast(String message, int showTime) {
        // Returns without showing anything when StringUtils.isBlank reports the message blank; any
        // showTime above zero is passed unchanged as the Toast duration.
        if( StringUtils.isBlank( message ) || showTime <= 0 ){
            return;
        }
        
        Toast.makeText( mContext, message, showTime ).show();
    }
}
