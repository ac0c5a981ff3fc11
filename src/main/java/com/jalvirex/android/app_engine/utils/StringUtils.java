/*
 * Null-safe blank and empty checks for strings.
 */
package com.jalvirex.android.app_engine.utils;

public class StringUtils
{
    /**
     * null或只含空白字符时为true
     */
    public static boolean isBlank(String str)
    {
        return (str == null || str.trim().length() == 0);
    }

    /**
     * null或长度为0时为true
     */
    public static boolean isEmpty(CharSequence str)
    {
        // Unlike isBlank, whitespace counts as content, so " " is not empty.
        return (str == null || str.length() == 0);
    }
}
