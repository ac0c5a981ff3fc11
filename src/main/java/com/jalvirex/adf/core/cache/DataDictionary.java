/*
 * Keeps named arrays of OptionEntity in a map keyed by the upper-cased name, so lookups in any
 * letter case find the same array. Entries are replaced whole by addDictionary and read either as
 * the full array or as one element by index.
 */
package com.jalvirex.adf.core.cache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 数据字典管理类
 * 
 * 该类理数据字典在内存中的存储及读取管理
 *
 */
public class DataDictionary{

    /**
     * 用于缓存数据字典的MAP
     */
    private HashMap  mDictionary = null;
    
    /**
     * 构造函数，完成初始化动作
     */
    public DataDictionary(){
        mDictionary = new HashMap();
    }
    
    /**
     * 添加数据字典到内存中
     * @param sDataName  数据名称
     * @param entitys        数据条目数组
     */
    public void addDictionary(String sDataName,OptionEntity[] entitys){
        // A second call with a name differing only in case, such as "sex" after "SEX", replaces
        // the earlier array.
        mDictionary.put(sDataName.toUpperCase(), entitys);
    }
    
    /**
     * 清除内存中的数据字典
     */
    public void clearDictionary(){
        mDictionary.clear();
    }
    
    /**
     * 获得某个数据字典中具体的条目数据
     * @param sDataName    数据字典名称
     * @param iIndex  条目在字典中的索引（从0开始）
     * @return 指定条目的数据
     */
    public OptionEntity getData(String sDataName,int iIndex){
    	sDataName = sDataName.toUpperCase();
        if(mDictionary.containsKey(sDataName)){
        	OptionEntity[] es = (OptionEntity[])mDictionary.get(sDataName);
            // An index outside the stored array throws ArrayIndexOutOfBoundsException; only an
            // unknown name gives null.
            return es[iIndex];
        }
        return null;
    }
    
    /**
     * 获得指定名称的字典数组
     * @param sDataName  字典名称
     * @return OptionEntity[]  指定名称的字典
     */
    public OptionEntity[] getDictionary(String sDataName){
        return (OptionEntity[])mDictionary.get(sDataName.toUpperCase());
    }
    
    /**
     * 返回数据字典中的所有的数据字典名
     * @return 数据字典中的所有的数据字典名
     */
    public String[] getMapNames(){
        // Names come back upper-cased and in the HashMap's iteration order, not the order they
        // were added.
        int iSize = mDictionary.size();
        Iterator it = mDictionary.keySet().iterator();
        int i = 0;
        String[] sNames = new String[iSize];
        while(it.hasNext()){
            sNames[i] = (String)it.next();
            i++;
        }
        return sNames;
    }
    
    public String toString(){
    	StringBuilder sb = new StringBuilder(256);
    	sb.append("{");
    	// Writes each name followed by its entries' toString output in brackets.
    	for(String name : (Set<String>)mDictionary.keySet()){
    		sb.append("\""+name+"\":[");
    		OptionEntity[] entitys = (OptionEntity[])mDictionary.get(name);
    		for(OptionEntity entity : entitys){
    			sb.append(entity);
    		}
    		sb.append("],");
    	}
    	return sb.append("}").toString();
    }
}
