/*
 * Reads one string from the app config. The storeKey and innerKey parameters are validated first;
 * a missing or empty one gets error -101 with a message naming it, otherwise the looked-up string
 * is returned as results[0].result with code "0".
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppConfig;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

public class Function50000 implements IFunction {
    @Override
    public String invoke(Context context, IAppContext appContext, JSONObject params) {
        //获取IAppConfig 调用
        IAppConfig appConfig = (IAppConfig) appContext.queryInterface(context, IID.IID_IAppConfig);

        JSONObject outData = new JSONObject();

        //获取参数
        String storeKey = null;
        String innerKey = null;
        // getString throws when a name is absent; the catch only logs, so a missing storeKey also
        // leaves innerKey unread, and the checks below build the reply.
        try {
            storeKey = params.getString("storeKey");
            innerKey = params.getString("innerKey");
        } catch (JSONException e) {
            Logger.info(Function50000.class, "解析参数异常");
        }
        // storeKey is checked first, so if both are missing only storeKey is reported.
        if(Utilities.isEmptyAsString(storeKey)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "storeKey不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }
        if(Utilities.isEmptyAsString(innerKey)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "innerKey不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }

        // Reached only with both keys non-empty; if the lookup gives null, the reply's results
        // becomes [{}].
        String result = appConfig.getStrValue(storeKey, innerKey);
        try {
            outData.put(ERROR_NO, SUCCESS);
            outData.put(ERROR_INFO, SUCCESS_INFO);
            ResultMaker.putResults(outData, "result", result);
        } catch (JSONException e) {
            Logger.info(Function50000.class, "put调用结果异常");
        }

        return outData.toString();
    }
}
