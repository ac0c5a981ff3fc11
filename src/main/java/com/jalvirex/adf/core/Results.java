package com.jalvirex.adf.core;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

/**
 * 为返回数据提供一个接口支持
 * 
 * 
 */
public interface Results
			extends Serializable {

	/**
	 * 判定下一条数据是否存在
	 * 
	 * @return
	 */
	public boolean next();

	/**
	 * 指向空位置
	 */
	public void reset();

	/**
	 * 服务端执行本次操作是否出错
	 * 
	 * @return 0代表正常，否则不正常
	 */
	public int errorCode();

	/**
	 * 服务端返回的错误信息
	 * 
	 * @return 服务端返回的错误信息
	 */
	public String errorMessage();

	/**
	 * 获取指定indexNo位置的结果集。
	 * 
	 * @param indexNo
	 *            请求的序号
	 * @return indexNo位置的结果集
	 */
	public Map getResult(int indexNo);

	/**
	 * 获取总数
	 * 
	 * @return 总数目
	 */
	public int size();

	/**
	 * 根据key获得Boolean型数据。
	 * 
	 * @param key
	 *            关键字
	 * @return Boolean型值
	 */
	public boolean getBoolean(String key);

	/**
	 * 根据key获得Boolean型数据，如果找不到key对应的值，则使用默认值defaultValue
	 * 
	 * @param key
	 *            关键字
	 * @param defaultValue
	 *            默认值
	 * @return Boolean型值
	 */
	public boolean getBoolean(String key, boolean defaultValue);

	/**
	 * 根据关键字从结果值中读取数据，并把其转换为Double类型
	 * 
	 * @param key
	 * @return
	 */
	public Double getDouble(String key);

	/**
	 * 根据关键字从结果值中读取数据，并把其转换为Double类型
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Double getDouble(String key, double defaultValue);

	/**
	 * 根据关键字从结果值中读取数据，并把其转换为Integer类型
	 * 
	 * @param key
	 * @return
	 */
	public Integer getInteger(String key);

	/**
	 * 根据关键字从结果值中读取数据，并把其转换为Integer类型
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public Integer getInteger(String key, int defaultValue);

	/**
	 * 根据关键字从结果值中读取数据
	 * 
	 * @param key
	 * @return
	 */
	public Object getObject(String key);

	/**
	 * 根据关键字从数据结果中读取数据，并把其转换为String类型
	 * 
	 * @param key
	 * @return
	 */
	public String getString(String key);

	/**
	 * 根据关键字从结果值中读取数据，并把其转换为String类型
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getString(String key, String defaultValue);

	/**
	 * 实现Iterator接口的支持
	 * 
	 * @return
	 */
	public Iterator iterator();

}
