/*
 * Helpers that set a reply's results entry to a one-element array, the payload shape the functions
 * here return.
 */
package com.jalvirex.android.app_engine.function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultMaker {

    public static JSONObject putResults(JSONObject outData, String key, Object value) {
        JSONObject results = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            results.put(key, value);
            jsonArray.put(results);
            outData.put(IFunction.RESULTS, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outData;
    }

    /**
     * The caller supplies the element object; outData is changed in place and also returned.
     */
    public static JSONObject putResults(JSONObject outData, JSONObject results) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(results);
        try {
            outData.put(IFunction.RESULTS, jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return outData;
    }
}
