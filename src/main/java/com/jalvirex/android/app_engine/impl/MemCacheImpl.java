/*
 * Keeps objects in memory under string keys in one static Hashtable, so every instance shares the
 * same entries for the life of the process.
 */
package com.jalvirex.android.app_engine.impl;

import android.content.Context;

import com.jalvirex.android.app_engine.interfaces.IMemCache;

import java.util.Hashtable;

/**
 * Android内存缓存读写数据实现类
 */
public class MemCacheImpl implements IMemCache {
    // Android内存缓存区
    private static Hashtable sMemCacheRegion = new Hashtable();
    
    private Context mContext = null;
    
    /**
     * 构造函数
     * 
     * @param context Android上下文对象
     */
    public MemCacheImpl( Context context ){
        mContext = context;
    }
    
    public Object loadData(String key) {
        return sMemCacheRegion.get( key );
    }

    /**
     * Hashtable rejects null keys and values with NullPointerException; an existing key is
     * overwritten.
     */
    public void saveData(String key, Object object) {
        sMemCacheRegion.put( key, object );
    }
}
