/*
 * Holds one process-wide instance, created when the class loads, that bundles a data dictionary
 * with an unordered and an insertion-ordered MemberCache; callers reach all three through
 * getInstance.
 */
package com.jalvirex.adf.core.cache;

public final class DataCache{

	private static DataCache dataCache = null;
	static{
		dataCache = new DataCache();
	}
	
	private DataDictionary dataDictionary = null;
	private MemberCache cache = null;
	/**
	 * Built with CACHE_ORDERLY, so its keys iterate in insertion order, unlike cache.
	 */
	private MemberCache orderlyCache = null;
	
	private DataCache(){
		dataDictionary = new DataDictionary();
		cache = new MemberCache();					//无序的缓存
		orderlyCache = new MemberCache(MemberCache.CACHE_ORDERLY);//有序的缓存
	}
	
	/**
	 * 获得唯一实例的句柄
	 */
	public static DataCache getInstance(){
		return dataCache;
	}
	
	/**
	 * 获得无序缓存句柄
	 * @return  缓存句柄
	 */
	public MemberCache getCache(){
		return cache;
	}
	
	/**
	 * 获得缓存数据字典句柄
	 * @return 数据缓存字典句柄
	 */
	public DataDictionary getDataDictionary(){
		return dataDictionary;
	}
	
	/**
	 * 获得有序缓存句柄
	 * @return 有序缓存句柄
	 */
	public MemberCache getOrderlyCache(){
		return orderlyCache;
	}
	
}
