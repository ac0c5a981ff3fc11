/*
 * A mutable holder for a module's id, class name, type and category. The defaults are "", 1, ""
 * and 2.
 */
package com.jalvirex.android.app_engine.beans;

/**
 * 表示模块信息的类
 * 
 */
public class ModuleBean {
	
	public short getCategory() {
		return category;
	}

	public String getCls() {
		return cls;
	}

	public String getId() {
		return id;
	}

	public short getType() {
		return type;
	}

	public void setCategory(short category) {
		this.category = category;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(short type) {
		this.type = type;
	}

	private String id = "";
	private short type = 1;
	private String cls = "";
	private short category = 2;

}
