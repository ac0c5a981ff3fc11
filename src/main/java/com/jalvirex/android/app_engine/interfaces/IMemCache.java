/*
 * In-memory key-to-object storage: saveData stores, loadData reads back.
 */
package com.jalvirex.android.app_engine.interfaces;

/**
 * 内存缓存接口
 */
public interface IMemCache
{
    Object loadData(String key);

    void saveData(String key, Object object);
}
