/*
 * Ordered name-to-value store for request parameters. A repeated name overwrites the value but
 * keeps its first position in the LinkedHashMap order.
 */
package com.jalvirex.adf.core;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 参数集合，按加入顺序保存名称和值
 */
public class Parameter
			implements Serializable {

	private LinkedHashMap mParams = new LinkedHashMap();

	/**
	 * 添加参数，同名参数被替换
	 * 
	 * @param name
	 *            参数名
	 * @param value
	 *            参数值
	 */
	public void addParameter(String name, String value){
		mParams.put(name, value);
	}

	/**
	 * 返回map形式的参数（名称 -> 值）
	 */
	public Map toMap(){
		// Returns the live map, not a copy, so changes through it alter this Parameter.
		return mParams;
	}

	@Override
	public String toString(){
		return mParams.toString();
	}
}
