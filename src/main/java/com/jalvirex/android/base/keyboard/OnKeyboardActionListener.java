package com.jalvirex.android.base.keyboard;

/**
 * 键盘回调 ASCII接口
 *
 */
public interface OnKeyboardActionListener {

	/**
	 * Function keys use negative codes so they never clash with the positive ASCII character codes
	 * that digit keys pass to onKey.
	 */
	public static final int KEY_CODE_SWITCH_EN_TO_NUM = -1;
	public static final int KEY_CODE_SWITCH_NUM_TO_EN = -7;
	public static final int KEY_CODE_DONE = -3;
	public static final int KEY_CODE_HIDE = -4;
	public static final int KEY_CODE_DELETE = -5;
	public static final int KEY_CODE_SHIFT = -6;
	public static final int KEY_CODE_CLEAR = -2;
	public static final int KEY_CODE_600 = -11;
	public static final int KEY_CODE_601 = -12;
	public static final int KEY_CODE_000 = -13;
	public static final int KEY_CODE_002 = -14;
	public static final int KEY_CODE_300 = -15;

	/**
	 * Called when the user presses a key
	 * 
	 * @param primaryCode
	 *            the code of the key being pressed
	 */
	void onKey(int primaryCode);

}
