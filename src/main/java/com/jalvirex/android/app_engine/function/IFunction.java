/*
 * Contract for engine-callable functions: each implementation takes the Android context, the
 * engine context and a JSON parameter object, and returns a JSON string built from the reply keys
 * and status codes declared here.
 */
package com.jalvirex.android.app_engine.function;

import android.content.Context;

import com.jalvirex.android.app_engine.interfaces.IAppContext;

import org.json.JSONObject;

//函数基类，定义用户需要实现的函数
public interface IFunction {
    /**
     * Package plus class-name prefix of the implementations here, each named with it followed by a
     * number, e.g. Function50000.
     */
    String BASE_CLASS = "com.jalvirex.android.app_engine.function.impl.Function";

    //函数调用的返回值KEY
    String ERROR_NO = "error_no";
    String ERROR_INFO = "error_info";
    String RESULTS = "results";
    //返回值结果常量
    String SUCCESS = "0";
    String SUCCESS_INFO = "调用成功";

    //错误代码
    String ERROR_FUNCTION_NOT_FOUND = "-100";
    String ERROR_REQUEST_INVALID = "-101";
    String ERROR_INSTANTIATION_EXCEPTION = "-102";
    String ERROR_ILLEGAL_ACCESS_EXCEPTION = "-103";

    /**
     * 调用函数接口
     * @param context
     * @param appContext 引擎上下文接口
     * @param params 调用参数
     * @return {"error_no":-100, "error_info":"调用失败", "results":[{key1:val1}, ]}
     */
    String invoke(Context context, IAppContext appContext, JSONObject params);
}
