/*
 * Finds the neighbour of a target in an array: getLast returns the element before the first match,
 * and getNext returns the one after it. The primitive overloads reject empty arrays, box the input
 * through ObjectUtils and delegate to the Object versions. Those versions match with
 * ObjectUtils.isEquals and return the default when the target is absent, or when it sits at an
 * edge and wrapping is off.
 */
package com.jalvirex.android.app_engine.utils;

public class ArrayUtils
{
    /**
     * An empty array throws here, whereas the Object overload would return the default; for
     * example getLast({1,2,3}, 1, -1, true) gives 3, and with loop false it gives -1.
     */
    public static int getLast(int[] source, int target, int defaultValue, boolean loop)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        // The unboxing cast works because both the array elements and the default are autoboxed
        // Integers.
        return (Integer) getLast(ObjectUtils.transformIntArray(source), target, defaultValue, loop);
    }

    public static long getLast(long[] source, long target, long defaultValue, boolean loop)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return (Long) getLast(ObjectUtils.transformLongArray(source), target, defaultValue, loop);
    }

    public static Object getLast(Object[] source, Object target, Object defaultValue, boolean loop)
    {
        if (ArrayUtils.isEmpty(source))
        {
            return defaultValue;
        }

        int len = source.length;

        // Stays -1 if nothing matches; the loop stops at the first match, so duplicates resolve to
        // the earliest occurrence.
        int index = -1;

        for (int i = 0; i < len; i++)
        {
            if (ObjectUtils.isEquals(target, source[i]))
            {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
            return defaultValue;
        }

        // The target is the first element, so there is no predecessor: wrap to the last element
        // only when loop is set.
        if (index == 0)
        {
            if (loop)
            {
                return source[source.length - 1];
            }

            return defaultValue;
        }

        return source[index - 1];
    }

    public static Object getLast(Object[] source, Object target, boolean loop)
    {
        return getLast(source, target, null, loop);
    }

    public static int getNext(int[] source, int target, int defaultValue, boolean loop)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return (Integer) getNext(ObjectUtils.transformIntArray(source), target, defaultValue, loop);
    }

    public static long getNext(long[] source, long target, long defaultValue, boolean loop)
    {
        if (source.length == 0)
        {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return (Long) getNext(ObjectUtils.transformLongArray(source), target, defaultValue, loop);
    }

    public static Object getNext(Object[] source, Object target, Object defaultValue, boolean loop)
    {
        if (ArrayUtils.isEmpty(source))
        {
            return defaultValue;
        }

        int len = source.length;

        int index = -1;

        for (int i = 0; i < len; i++)
        {
            if (ObjectUtils.isEquals(target, source[i]))
            {
                index = i;
                break;
            }
        }

        if (index == -1)
        {
            return defaultValue;
        }

        // The target is the last element; for example getNext({1,2,3}, 3, 0, true) wraps to 1, and
        // with loop false it gives 0.
        if (index == source.length - 1)
        {
            if (loop)
            {
                return source[0];
            }

            return defaultValue;
        }

        return source[index + 1];
    }

    public static Object getNext(Object[] source, Object target, boolean loop)
    {
        return getNext(source, target, null, loop);
    }

    /**
     * Treats null and a zero-length array alike, which lets the Object overloads return the
     * default instead of failing.
     */
    public static boolean isEmpty(Object[] source)
    {
        return null == source || source.length == 0;
    }
}
