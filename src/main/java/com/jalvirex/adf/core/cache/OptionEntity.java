/*
 * One value/text pair of an option list, rendered by toString as a JSON object fragment.
 */
package com.jalvirex.adf.core.cache;

import org.json.JSONObject;

/**
 * 数据字典条目
 */
public class OptionEntity {

	private String mValue;

	private String mText;

	/**
	 * @param value
	 *            条目值
	 * @param text
	 *            条目显示文字
	 */
	public OptionEntity(String value, String text){
		this.mValue = value;
		this.mText = text;
	}

	/**
	 * JSON形式，以逗号结尾以便在数据字典中连续输出
	 */
	@Override
	public String toString(){
		// JSONObject.quote escapes and wraps each string. Example: value 1 and text Yes give
		// {"value":"1","text":"Yes"}, followed by a comma.
		return "{\"value\":" + JSONObject.quote(mValue) + ",\"text\":" + JSONObject.quote(mText) + "},";
	}
}
