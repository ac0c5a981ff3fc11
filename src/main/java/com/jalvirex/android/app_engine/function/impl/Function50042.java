/*
 * Writes a key/value pair to the engine's disk cache via IDiskCache.addFileItem. It follows the
 * same validation as the memory-cache save: a missing or empty key or value returns error -101
 * before any write, and success returns only error_no "0" and error_info.
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IDiskCache;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

public class Function50042 implements IFunction{
    @Override
    public String invoke(Context context, IAppContext appContext, JSONObject params) {
        //获取IDiskCache 调用
        IDiskCache diskCache = (IDiskCache) appContext.queryInterface(context, IID.IID_IDiskCache);

        JSONObject outData = new JSONObject();

        //获取参数
        String key = null;
        String value = null;
        try {
            // If key is absent, getString throws before value is read, so both stay null and the
            // key check reports the call.
            key = params.getString("key");
            value = params.getString("value");
        } catch (JSONException e) {
            Logger.info(Function50040.class, "解析参数异常");
        }
        if(Utilities.isEmptyAsString(key)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "key不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }
        // An empty value is refused, so no empty item can be written through this function.
        if(Utilities.isEmptyAsString(value)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "value不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }

        // Reached only when both checks pass.
        diskCache.addFileItem(key, value);

        try {
            outData.put(ERROR_NO, SUCCESS);
            outData.put(ERROR_INFO, SUCCESS_INFO);
        } catch (JSONException e) {
            Logger.info(Function50040.class, "put调用结果异常");
        }

        return outData.toString();
    }
}
