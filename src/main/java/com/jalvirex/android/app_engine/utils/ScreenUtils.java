/*
 * Screen helpers based on the context's display metrics: dp to unrounded pixels, and the current
 * width and height in pixels.
 */
package com.jalvirex.android.app_engine.utils;

import android.content.Context;

public class ScreenUtils
{
    public static float dpToPx(Context context, float dp)
    {
        // Unlike CommonUtil.dip2px, this is not rounded: 1.5dp at density 3 gives 4.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
