/*
 * Holds one menu button's position, type, text, icon resource name, module and visibility, each
 * with a default. Its natural order is by position, from low to high.
 */
package com.jalvirex.android.app_engine.beans;

/**
 * 存储单个Menu的按钮信息
 * 
 */

public class MenuButtonBean implements Comparable<MenuButtonBean> {
	private short position = 0;
	private short buttonType = 1;
	private String text = "";
	private String iconSelectorResName = "";
	private String module = "";
	private short visibility = 0;

	/**
	 * Two shorts widened to int give a difference within -65535..65535, so it cannot overflow. For
	 * example, 2 against 5 gives -3, which sorts 2 first.
	 */
	public int compareTo(MenuButtonBean other) {
		return position - other.getPosition();
	}

	public short getButtonType() {
		return buttonType;
	}

	public String getIconSelectorResName() {
		return iconSelectorResName;
	}

	public String getModule() {
		return module;
	}

	public short getPosition() {
		return position;
	}

	public String getText() {
		return text;
	}

	public short getVisibility() {
		return visibility;
	}

	public void setButtonType(short buttonType) {
		this.buttonType = buttonType;
	}

	public void setIconSelectorResName(String iconSelectorResName) {
		this.iconSelectorResName = iconSelectorResName;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public void setPosition(short position) {
		this.position = position;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setVisibility(short visibility) {
		this.visibility = visibility;
	}
}
