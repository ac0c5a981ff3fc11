/*
 * Null-tolerant equality, and boxing of int and long arrays into wrapper arrays.
 */
package com.jalvirex.android.app_engine.utils;

public class ObjectUtils
{
    /**
     * 两者都为null或equals时为true
     */
    public static boolean isEquals(Object actual, Object expected)
    {
        // The == test covers both-null and same-instance cases. Example: isEquals(null, "a") is
        // false without calling equals.
        return actual == expected || (actual != null && actual.equals(expected));
    }

    public static Integer[] transformIntArray(int[] source)
    {
        Integer[] destination = new Integer[source.length];
        for (int i = 0; i < source.length; i++)
        {
            // Each element is autoboxed; a null source throws NullPointerException at
            // source.length.
            destination[i] = source[i];
        }
        return destination;
    }

    public static Long[] transformLongArray(long[] source)
    {
        Long[] destination = new Long[source.length];
        for (int i = 0; i < source.length; i++)
        {
            destination[i] = source[i];
        }
        return destination;
    }
}
