package com.jalvirex.android.app_engine.interfaces;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.Serializable;

/**
 * There are two key-value families: addCacheFileItem/getCacheFileItem and addFileItem/getFileItem.
 * This contract does not say they share storage, so read an item back with the getter from the
 * same family it was stored with.
 */
public interface IDiskCache
{
    /**
     * 获取相应的bitmap
     *
     * @param path
     * @param opt
     * @return
     */
    Bitmap getBitmapByPath(String path, BitmapFactory.Options opt);

    /**
     * 获取相应的bitmap
     *
     * @param path
     * @return
     */
    Bitmap getBitmapByPath(String path);

    /**
     * 保存图片至SD卡
     *
     * @param path
     * @param bm
     * @param percent
     */
    void saveImageToSD(String path, Bitmap bm, int percent);

    /**
     * 添加缓存item
     *
     * @param key
     * @param value
     */
    public void addCacheFileItem(String key, Object value);

    /**
     * 获取指定key的缓存item
     *
     * @param key
     * @return
     */
    public Object getCacheFileItem(String key);

    /**
     * 缓存数据
     *
     * @param key
     * @param value
     */
    public void addFileItem(String key, Object value);

    /**
     * 缓存数据
     *
     * @param key
     * @return
     */
    public Object getFileItem(String key);

    /**
     * 通过key返回指定cacheFile的值
     *
     * @param key
     * @return
     */
    public Object getFileItem(String key, Object defaultValue);

    /**
     * 清理app cache
     */
    public void clearAppCache();

    /**
     * 计算缓存大小
     *
     * @return
     */
    public long getCacheSize();

    /**
     * 存储object到文件中以持久化
     *
     * @param obj
     * @param name
     * @return
     */
    public boolean saveObject(Serializable obj, String name);
}
