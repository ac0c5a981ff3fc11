/*
 * Wraps a map whose keys are always upper-cased on put, lookup and removal, giving
 * case-insensitive access to cached objects, with typed getters that turn stored values into
 * strings and numbers. Separately, it can write one Serializable object to a file in the app's
 * cache directory and read it back; that file store never touches the in-memory map.
 */
package com.jalvirex.adf.core.cache;

import android.content.Context;

import com.jalvirex.adf.tools.Utilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class MemberCache{

	public static final String CACHE_ORDERLY = "ORDERLY";
	public static final String CACHE_NONE    = "NONE";
	
	private HashMap cache = null;
	

	public MemberCache(){
		cache = new HashMap();
	}
	
	public MemberCache(String type){
		// Any type other than "orderly" in any case, including null, gives an unordered HashMap.
		if(CACHE_ORDERLY.equalsIgnoreCase(type)){
			cache = new LinkedHashMap();
		}else
			cache = new HashMap();
	}
	
	/**
	 * 添加对象到缓存中
	 * @param sName    对象名称
	 * @param obj      对象
	 */
	public void addCacheItem(String sName,Object obj){
		cache.put(sName.toUpperCase(), obj);
	}
	
	/**
	 * 添加其它MEMBERCACHE的内容到本缓存中
	 * @param caches   其他缓存
	 */
	public void addCaches(MemberCache caches){
    	// Keys from another MemberCache are already upper-cased, so they are copied directly.
    	cache.putAll(caches.toMap());
    }
    
	/**
	 * 添加map到缓存中
	 * @param caches
	 */
	public void addCaches(Map caches){
		for(Iterator iter = caches.entrySet().iterator(); iter.hasNext();){
			Map.Entry entry = (Map.Entry) iter.next();
			// Goes through addCacheItem so keys of a plain map get upper-cased; a null key throws
			// NullPointerException on toString.
			addCacheItem(entry.getKey().toString(), entry.getValue());
		}
	}
	
	/**
	 * 添加可序列化的对象到临时缓存中
	 * @param context  上下文对象
	 * @param sFileName  文件名称
	 * @param objItem         需要写入的对象
	 */
	public void addFileCacheItem(Context context,String sFileName,Object objItem){
		ObjectOutputStream oos = null;
		try {
			// The file is overwritten on each call; an object that is not Serializable makes
			// writeObject throw NotSerializableException, which is caught and only printed like
			// any other IOException.
			File file = new File(context.getCacheDir(),sFileName);
			oos = new ObjectOutputStream(new FileOutputStream(file));
			oos.writeObject(objItem);
			oos.flush();
		} catch (IOException e) { 
			e.printStackTrace();
		} finally {
			try {
				if(oos != null)
					oos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 清空缓存
	 */
	public void clearCache(){
		cache.clear();
	}
	
	/**
	 * 获得对象
	 * @param sName    对象名称
	 * @return 对象
	 */
	public Object getCacheItem(String sName){
		return cache.get(sName.toUpperCase());
	}
	
	/**
	 * 获得对象
	 * @param sName    对象名称
	 * @param defaultValue  缺省值
	 * @return 对象
	 */
	public Object getCacheItem(String sName,Object defaultValue){
		sName = sName.toUpperCase();
		Object obj = cache.get(sName);
		// Values that Utilities.isEmptyAsObject judges empty are treated like a missing key and
		// replaced by defaultValue.
		return Utilities.isEmptyAsObject(obj) ?  defaultValue : obj;
	}
	
	/**
	 * 获得double类型的值
	 * @param sName  对象名称
	 * @return double类型的值
	 */
	public double getDoubleCacheItem(String sName){
		// A missing or empty value yields "" from getStringCacheItem, so parseDouble throws
		// NumberFormatException instead of returning a default.
		return Double.parseDouble(getStringCacheItem(sName));
	}
	
	/**
	 * 获得临时缓存中的对象
	 * @param context   上下文对象
	 * @param sFileName  文件名称
	 * @return  序列化对象
	 */
	public Object getFileCacheItem(Context context,String sFileName){
		ObjectInputStream ois = null;
		Object obj = null;
		try {
			File file = new File(context.getCacheDir(),sFileName);
			// Returns null when the file is absent or when reading or deserializing fails.
			if(file.exists()){
				ois = new ObjectInputStream(new FileInputStream(file));
				obj = ois.readObject();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if(ois != null)
					ois.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}
	
	/**
	 * 获得整型值，当获取失败会返回0
	 * @param sName  对象名称
	 * @return 对象
	 */
	public int getIntegerCacheItem(String sName){
		String idStr = getStringCacheItem(sName);
		// For example a stored "12" gives 12, while "abc" or a missing key gives 0.
		return Utilities.isInteger(idStr) ? Integer.parseInt(idStr) : 0;
	}
	
	/**
	 * 获得String类型的值
	 * @param sName
	 * @return
	 */
	public String getStringCacheItem(String sName){
		sName = sName.toUpperCase();
		return !Utilities.isEmptyAsObject(cache.get(sName)) ?  cache.get(sName).toString() : "";
	}
	
	/**
	 * 判断给定的键值是否存在
	 * @param sName 键值名称
	 * @return 键值存在返回true,否则返回false
	 */
	public boolean isExistKey(String sName){
		return cache.containsKey(sName.toUpperCase());
	}
	
	/**
	 * 获得所有有效键值的<code>Set</code>视图
	 * @return 所有有效键值的<code>Set</code>视图
	 */
	public Set keySet(){
		return cache.keySet();
	}
	
	/**
	 * 移除给定键对应的缓存对象
	 * @param sName 键值名称
	 */
	public void remove(String sName){
		cache.remove(sName.toUpperCase());
	}
	
	/**
	 * 获得缓存中所包含的对象的数量
	 * @return 缓存中所包含的对象的数量
	 */
	public int size(){
		return cache.size();
	}
	
	/**
	 * 返回map形式的缓存
	 * @return
	 */
	public Map toMap(){
		// Returns the live map, so changes made through it bypass the upper-casing done by this
		// class.
		return cache;
	}
	
}
