/*
 * Static helpers: resource lookup by name, blank and integer checks on strings, left padding, the
 * current year, and decoding bytes with the configured character set.
 */
package com.jalvirex.adf.tools;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 常用工具方法
 */
public final class Utilities {

	private Utilities(){
	}

	/**
	 * 按资源类型和名称获取本应用的资源ID
	 * 
	 * @param context
	 *            上下文
	 * @param type
	 *            资源类型，如 xml、drawable、layout、id
	 * @param name
	 *            资源名称
	 * @return 资源ID，不存在时为0
	 */
	public static int getResourceID(Context context, String type, String name){
		// getIdentifier gives 0 when no resource of that type and name exists in this package.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	/**
	 * 字符串是否为空（null或只含空白）
	 */
	public static boolean isEmptyAsString(String str){
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 对象是否为空（null或其字符串形式为空）
	 */
	public static boolean isEmptyAsObject(Object obj){
		// Relies on the object's toString, so an empty StringBuilder counts as empty.
		return obj == null || isEmptyAsString(obj.toString());
	}

	/**
	 * 字符串是否为int型整数
	 */
	public static boolean isInteger(String str){
		if(str == null){
			return false;
		}
		try{
			// Example: +7 and -12 pass, while " 7" with a leading space and 2147483648 fail.
			Integer.parseInt(str);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}

	/**
	 * 左补齐字符串到指定长度
	 * 
	 * @param str
	 *            原字符串
	 * @param length
	 *            目标长度
	 * @param padChar
	 *            补齐用的字符
	 * @return 补齐后的字符串，原串不短于目标长度时原样返回
	 */
	public static String lpad(String str, int length, char padChar){
		StringBuilder sb = new StringBuilder(length);
		// Adds length minus str.length pad characters, or none when str is already long enough.
		// Example: lpad("7", 3, '0') gives "007".
		for(int i = str.length(); i < length; i++){
			sb.append(padChar);
		}
		return sb.append(str).toString();
	}

	/**
	 * 获取当前年份（四位）
	 */
	public static int getFullYear(){
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/**
	 * 按系统字符集(system/CHARSET)把字节解码为字符串
	 * 
	 * @param bytes
	 *            字节数组
	 * @return 字符串，bytes为null时为空串
	 */
	public static String decodeString(byte[] bytes){
		if(bytes == null){
			return "";
		}
		try{
			return new String(bytes, ConfigStore.getConfigValue("system", "CHARSET"));
		}catch(UnsupportedEncodingException e){
			// An unsupported charset name falls back to the platform default charset.
			return new String(bytes);
		}
	}
}
