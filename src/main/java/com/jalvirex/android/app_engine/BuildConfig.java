package com.jalvirex.android.app_engine;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
