package com.jalvirex.android.base.theme;

/**
 * 可切换主题的页面
 */
public interface ITheme {

	/**
	 * 按当前主题设置页面
	 */
	public void setTheme();
}
