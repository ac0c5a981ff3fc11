/*
 * Loads a native library when the class is first used and exposes its native check method.
 */
package com.jalvirex.android.test.others;

import android.content.Context;

public class Environment {
    static {
        System.loadLibrary("chinastock");
    }

    public native boolean check(Context context);
}
