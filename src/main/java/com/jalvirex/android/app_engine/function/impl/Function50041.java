/*
 * Reads a value from the engine's memory cache by the key parameter. A missing or empty key
 * returns error -101; otherwise the stored object comes back as results[0].value with code "0".
 */
package com.jalvirex.android.app_engine.function.impl;

import android.content.Context;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.function.ResultMaker;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IMemCache;

import org.json.JSONException;
import org.json.JSONObject;

public class Function50041 implements IFunction{
    @Override
    public String invoke(Context context, IAppContext appContext, JSONObject params) {
        //获取IMemCache 调用
        IMemCache memCache = (IMemCache) appContext.queryInterface(context, IID.IID_IMemCache);

        JSONObject outData = new JSONObject();

        //获取参数
        String key = null;
        try {
            // A missing key makes getString throw; the catch only logs and key stays null, so the
            // check below answers the call.
            key = params.getString("key");
        } catch (JSONException e) {
            Logger.info(Function50041.class, "解析参数异常");
        }
        if(Utilities.isEmptyAsString(key)) {
            try {
                outData.put(ERROR_NO, ERROR_REQUEST_INVALID);
                outData.put(ERROR_INFO, "key不能为空");
                return outData.toString();
            } catch (JSONException e) {}
        }

        // loadData returns Object and it goes to putResults without conversion; if it gives null,
        // results is [{}].
        Object result = memCache.loadData(key);

        try {
            outData.put(ERROR_NO, SUCCESS);
            outData.put(ERROR_INFO, SUCCESS_INFO);
            outData = ResultMaker.putResults(outData, "value", result);
        } catch (JSONException e) {
            Logger.info(Function50041.class, "put调用结果异常");
        }

        return outData.toString();
    }
}
