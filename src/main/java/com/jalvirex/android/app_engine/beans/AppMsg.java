/*
 * An immutable message with a module name, a child module name, a message id and a JSON payload.
 * Each constructor sets only its own arguments. The fields it leaves out keep their defaults: ""
 * for the names and id, and null for the payload.
 */
package com.jalvirex.android.app_engine.beans;

import org.json.JSONObject;

public final class AppMsg {
	
	public AppMsg(String moduleName, String cModuleName, String msgId, JSONObject message) {
		this.moduleName = moduleName;
		this.cModuleName = cModuleName;
		this.msgId = msgId;
		this.message = message;
	}
	
	/**
	 * The child module name stays "".
	 */
	public AppMsg(String fromMod, String msgId, JSONObject message) {
		this.moduleName = fromMod;
		this.msgId = msgId;
		this.message = message;
	}
	
	public String getChildModuleName() {
		return cModuleName;
	}

	public JSONObject getMessage() {
		return message;
	}

	public String getModuleName() {
		return moduleName;
	}

	public String getMsgId() {
		return msgId;
	}
	
	/**
	 * Both module names stay "".
	 */
	public AppMsg(String msgId, JSONObject message) {
		this.msgId = msgId;
		this.message = message;
	}

	private String moduleName = "";
	private String cModuleName = "";
	private String msgId = "";
	private JSONObject message = null;

}
