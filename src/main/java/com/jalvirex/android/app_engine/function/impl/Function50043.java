/*
 * Reads an item from the engine's disk cache by the key parameter. A missing or empty key returns
 * error -101; otherwise the item, cast to String, is returned as results[0].value with code "0".
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IDiskCache;
import com.jalvirex.android.app_engine.interfaces.IID;

import org.json.JSONException;
import org.json.JSONObject;

public class Function50043 implements IFunction{
    @Override
    public String invoke(Context context, IAppContext appContext, JSONObject params) {
        //获取IDiskCache 调用
        IDiskCache diskCache = (IDiskCache) appContext.queryInterface(context, IID.IID_IDiskCache);

        JSONObject outData = new JSONObject();

        //获取参数
        String key = null;
        try {
            // getString throws on an absent key; the catch only logs, leaving key null for the
            // check below.
            key = params.getString("key");
        } catch (JSONException e) {
            Logger.info(Function50043.class, "解析参数异常");
        }
        if(Utilities.isEmptyAsString(key)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "key不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }

        // The second argument is the literal text "null", not a Java null; whatever comes back is
        // sent as the value, and a Java null result gives [{}].
        String result = (String) diskCache.getFileItem(key, "null");

        try {
            outData.put(ERROR_NO, SUCCESS);
            outData.put(ERROR_INFO, SUCCESS_INFO);
            outData = ResultMaker.putResults(outData, "value", result);
        } catch (JSONException e) {
            Logger.info(Function50043.class, "put调用结果异常");
        }

        return outData.toString();
    }
}
