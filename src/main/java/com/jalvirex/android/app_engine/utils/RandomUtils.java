/*
 * Randomly permutes an int array in place.
 */
package com.jalvirex.android.app_engine.utils;

import java.util.Random;

public class RandomUtils
{
    /**
     * 原地随机打乱数组（Fisher-Yates）
     */
    public static void shuffle(int[] intArray)
    {
        Random random = new Random();
        for (int i = intArray.length - 1; i > 0; i--)
        {
            // j ranges over 0..i inclusive, so an element may stay put. Arrays of length 0 or 1
            // are left unchanged.
            int j = random.nextInt(i + 1);
            int temp = intArray[i];
            intArray[i] = intArray[j];
            intArray[j] = temp;
        }
    }
}
