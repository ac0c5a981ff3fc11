/*
 * Looks up a drawable resource id by name in the app's own package.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;

public class SystemUtils
{
    /**
     * 按名称查找drawable资源ID，不存在时返回0
     */
    public static int getDrawableResId(Context context, String name)
    {
        // Gives 0 for an unknown name, the same as Utilities.getResourceID with type drawable.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
