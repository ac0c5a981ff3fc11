/*
 * String cleanup and dp-to-pixel conversion helpers.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;

public class CommonUtil
{
    /**
     * 去掉字符串前后的空格和其中的换行，null原样返回
     */
    public static String clearString(String inputStr)
    {
        if (inputStr == null)
        {
            return null;
        }

        // Removes every CR and LF, including inner ones, before trimming. Example: " a\nb " gives
        // "ab".
        return inputStr.replace("\r", "").replace("\n", "").trim();
    }

    /**
     * dp转换为像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values. Example: 1.5dp at density 3
        // gives 4.5 + 0.5, which is 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
