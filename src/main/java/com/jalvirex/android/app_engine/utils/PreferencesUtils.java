/*
 * Reads and writes int values in the private shared preferences file named by PREFERENCE_NAME.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;

public class PreferencesUtils
{
    public static final String PREFERENCE_NAME = "app_engine";

    /**
     * 读取整数，不存在时返回-1
     */
    public static int getInt(Context context, String key)
    {
        // A stored -1 and a missing key give the same result.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue)
    {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value)
    {
        // commit writes synchronously and returns whether it succeeded, so the calling thread
        // waits for the disk write.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }
}
