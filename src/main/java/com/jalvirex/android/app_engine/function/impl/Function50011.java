/*
 * Returns the app name from IAppInfo.getAppName as results[0].appName with code "0", ignoring
 * params; there is no error reply path here.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IAppInfo;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

public class Function50011 implements IFunction {
    @Override
    public String invoke(Context context, IAppContext appContext, JSONObject params) {
        //获取IAppInfo 调用
        IAppInfo appInfo = (IAppInfo) appContext.queryInterface(context, IID.IID_IAppInfo);

        JSONObject outData = new JSONObject();

        //执行函数逻辑
        String result = appInfo.getAppName();

        try {
            outData.put(ERROR_NO, SUCCESS);
            outData.put(ERROR_INFO, SUCCESS_INFO);
            // Any results entry is replaced by a one-element array; a null name yields [{}].
            outData = ResultMaker.putResults(outData, "appName", result);
        } catch (JSONException e) {
            Logger.info(Function50011.class, "put调用结果异常");
        }

        return outData.toString();
    }
}
