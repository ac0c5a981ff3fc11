/*
 * Holds configuration as a map from section name to a map from key to value, filled by walking an
 * XML pull parser over section and item start tags. initialize must run before lookups; until
 * then, and for unknown sections or keys, getConfigValue returns an empty string. The int and
 * boolean getters derive their results from that string. Access to the shared map is synchronized
 * on the class.
 */
package com.jalvirex.adf.tools;

import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 系统配置存储（res/xml/configuration.xml）
 * 
 * 配置文件格式：&lt;section name="节名"&gt;&lt;item name="键" value="值"/&gt;&lt;/section&gt;
 */
public final class ConfigStore {

	private static final String TAG = "ConfigStore";

	/**
	 * 节名 -> (键 -> 值)
	 */
	private static final HashMap sSections = new HashMap();

	private ConfigStore(){
	}

	/**
	 * 读入配置文件，之前读入的配置被替换
	 * 
	 * @param parser
	 *            配置文件解析器
	 */
	public static synchronized void initialize(XmlResourceParser parser){
		// Logger读取本类的配置完成初始化，所以这里只能使用android.util.Log
		sSections.clear();
		// Items before the first section tag have no section and are skipped.
		HashMap section = null;
		try{
			int eventType = parser.getEventType();
			while(eventType != XmlPullParser.END_DOCUMENT){
				if(eventType == XmlPullParser.START_TAG){
					String tag = parser.getName();
					if("section".equals(tag)){
						section = new HashMap();
						// A repeated section name replaces the earlier map, along with its items.
						sSections.put(parser.getAttributeValue(null, "name"), section);
					}else if("item".equals(tag) && section != null){
						// A repeated item name keeps the last value. An item without a value
						// attribute stores null, which getConfigValue turns into an empty string.
						section.put(parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "value"));
					}
				}
				eventType = parser.next();
			}
		}catch(Exception e){
			// A parse error stops reading but keeps the sections stored so far.
			Log.e(TAG, "解析配置文件失败", e);
		}finally{
			// Closed in every case, so the parser cannot be reused after initialize.
			parser.close();
		}
	}

	/**
	 * 获取配置值
	 * 
	 * @param section
	 *            节名
	 * @param key
	 *            键
	 * @return 配置值，不存在时为空串
	 */
	public static synchronized String getConfigValue(String section, String key){
		HashMap items = (HashMap) sSections.get(section);
		String value = (items == null) ? null : (String) items.get(key);
		return (value == null) ? "" : value;
	}

	/**
	 * 获取整型配置值
	 * 
	 * @return 配置值，不存在或不是整数时为0
	 */
	public static int getIntConfigValue(String section, String key){
		String value = getConfigValue(section, key).trim();
		// Example: " 42 " trims to 42; 4.2 or a value beyond the int range gives 0.
		return Utilities.isInteger(value) ? Integer.parseInt(value) : 0;
	}

	/**
	 * 获取布尔型配置值
	 * 
	 * @return 配置值为true时返回true，否则false
	 */
	public static boolean getBooleanConfigValue(String section, String key){
		// Only true, in any letter case, gives true; yes or 1 give false.
		return Boolean.parseBoolean(getConfigValue(section, key).trim());
	}
}
