package com.jalvirex.android.base.keyboard;

/**
 * 软键盘基类，定义键盘的配色与删除键图片
 */
public abstract class Keyboard {

	/** 键盘背景色 */
	protected static int sColorKeyboardBg = 0xFFCDD1D7;
	/** 字符键背景色 */
	protected static int sColorDefaultKeyBg = 0xFFFFFFFF;
	/** 功能键背景色 */
	protected static int sColorDefaultFuncKeyBg = 0xFFA9B0BA;
	/** 按下时的键背景色 */
	protected static int sColorSelectedKeyBg = 0xFF2F6FD6;
	/** 字体颜色 */
	protected static int sColorDefaultFont = 0xFF222222;
	/** 按下时的字体颜色 */
	protected static int sColorSelectedFont = 0xFFFFFFFF;
	/** 删除键图片名，按下时为btn_keyboard_delete_big_white */
	protected static String sResNameDeleteBig = "btn_keyboard_delete_big";
}
