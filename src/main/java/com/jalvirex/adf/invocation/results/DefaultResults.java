/*
 * Parses a JSON response string into an error code, an error message and an optional array of row
 * objects, and exposes those rows through a cursor. Every single-value getter reads the row at
 * currentIndex through jsonObject. jsonObject substitutes an empty object for a negative index, a
 * missing array or an unreadable entry, so lookups fall back to their defaults instead of
 * throwing. next, reset and size move and bound the cursor, while getResult reads any row by index
 * without moving it.
 */
package com.jalvirex.adf.invocation.results;

import com.jalvirex.adf.core.Results;
import com.jalvirex.adf.log.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultResults implements Results {
    private int errorCode;
    private String errorMessage;
    /**
     * Stays null when the content has no "results" key or its value is not an array, since
     * optJSONArray then yields null; size then reports 0.
     */
    private JSONArray result = null;
    /**
     * Starts at 0, so the first row is readable before any call to next; becomes -1 once next runs
     * past the end.
     */
    private int currentIndex = 0;

    public DefaultResults(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // Camel-case keys win when present, otherwise the snake-case key is required, and
            // getInt or getString throw JSONException when it is absent, landing in the catch
            // below.
            if (!obj.has("errorNo")) {
                this.errorCode = obj.getInt("error_no");
            } else {
                this.errorCode = obj.getInt("errorNo");
            }
            if (!obj.has("errorInfo")) {
                this.errorMessage = obj.getString("error_info");
            } else {
                this.errorMessage = obj.getString("errorInfo");
            }
            if (obj.has("results")) {
                this.result = obj.optJSONArray("results");
            }
        } catch (JSONException e) {
            // Any failure, including a missing error key or malformed JSON, overwrites whatever
            // was already parsed with code -1 and leaves result null.
            this.errorCode = -1;
            this.errorMessage = "解析结果集失败";
            Logger.info(this.getClass(), "results无法解析为数组", e);
        }

    }

    private JSONObject jsonObject(int index) {
        JSONObject obj = null;
        // A negative index also covers the -1 that next leaves behind, so every getter then
        // returns its default.
        if (index < 0 || null == result) {
            obj = new JSONObject();
        } else {
            try {
                obj = result.getJSONObject(index);
            } catch (JSONException e) {
                Logger.info(this.getClass(), "该下标对应的值不存在", e);
                obj = new JSONObject();
            }
        }
        return obj;
    }

    @Override
    public int errorCode() {
        return this.errorCode;
    }

    @Override
    public String errorMessage() {
        return this.errorMessage;
    }

    @Override
    public boolean getBoolean(String key) {
        return this.jsonObject(this.currentIndex).optBoolean(key, false);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return this.jsonObject(this.currentIndex).optBoolean(key, defaultValue);
    }

    @Override
    public java.lang.Double getDouble(String key) {
        // A missing or non-numeric key yields -1.0.
        return this.jsonObject(this.currentIndex).optDouble(key, -1);
    }

    @Override
    public java.lang.Double getDouble(String key, double defaultValue) {
        return this.jsonObject(this.currentIndex).optDouble(key, defaultValue);
    }

    @Override
    public Integer getInteger(String key) {
        return this.jsonObject(this.currentIndex).optInt(key, -1);
    }

    @Override
    public Integer getInteger(String key, int defaultValue) {
        return this.jsonObject(this.currentIndex).optInt(key, defaultValue);
    }

    @Override
    public Object getObject(String key) {
        return this.jsonObject(this.currentIndex).opt(key);
    }

    @Override
    public Map getResult(int index) {
        // Copies only the row's top-level entries; nested values stay as org.json objects, and an
        // unknown index yields an empty map.
        Map map = new HashMap();
        JSONObject obj = this.jsonObject(index);
        Iterator<String> iterator = obj.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            map.put(key, obj.opt(key));
        }
        return map;
    }

    @Override
    public String getString(String key) {
        return this.jsonObject(this.currentIndex).optString(key, "");
    }

    @Override
    public String getString(String key, String defaultValue) {
        return this.jsonObject(this.currentIndex).optString(key, defaultValue);
    }

    @Override
    @Deprecated
    public Iterator iterator() {
        return null;
    }

    @Override
    public boolean next() {
        // With 3 rows and the cursor at 0, successive calls return true (1), true (2), then false
        // (3, cursor set to -1); with no rows the first call already returns false.
        this.currentIndex += 1;

        boolean hasNext = true;
        if (this.currentIndex < this.size()) {
            hasNext = true;
        } else {
            this.currentIndex = -1;
            hasNext = false;
        }
        return hasNext;
    }

    @Override
    public void reset() {
        // Needed after next has returned false, because the cursor is then -1 and reads give
        // defaults.
        this.currentIndex = 0;
    }

    @Override
    public int size() {
        int size = 0;

        if (this.result == null) {
            size = 0;
        } else {
            size = this.result.length();
        }
        return size;
    }
}
