package com.jalvirex.android.app_engine.basic;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.MessageService;
import com.jalvirex.android.app_engine.interfaces.IAppControl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JS调用入口的抽象类，子类负责消息ID的转换
 */
public abstract class BasicJSInterface {

	private Context mContext;
	private IAppControl mAppControl;

	public BasicJSInterface(Context context, IAppControl control) {
		super();
		mContext = context;
		mAppControl = control;
	}

	/**
	 * 
	 * 将传递的参数转换为正确格式的Json对象
	 */
	private String formatJsonParam(String params) {
		// Empty, null, "undefined" or unparsable input all become "{}", so callMessage always gets
		// an object it can parse.
		String args = null;
		if (!"".equals(params) && params != null && !"undefined".equals(params)) {
			args = params;
		} else {
			args = "{}";
		}
		try {
			new JSONObject(args);
		} catch (JSONException e) {
			args = "{}";
		}
		return args;
	}

	/**
	 * 转换平台相关的消息
	 */
	private String transferFrameworkMsg(String msgid) {
		// Only these two ids are remapped; any other id is returned unchanged.
		if (msgid.equals("59000")) {
			msgid = "1006";
		} else if (msgid.equals("59001")) {
			msgid = "1005";
		}
		return msgid;
	}

	// ============以下是Js页面与Js类的交互===========================

	/**
	 * 解析JS传入的参数并按消息类型分发
	 * 
	 * @param params
	 *            要传递的json参数
	 * @return 返回的消息
	 */
	@JavascriptInterface
	public final String callMessage(String params) {
		String msgId = "";
		String moduleName = "";
		String childModuleName = "";
		JSONObject paramsObj = null;
		try {
			paramsObj = new JSONObject(formatJsonParam(params));
			if (paramsObj == null)
				return "";
			// isNull is true for both absent keys and JSON null, so either gives "" rather than
			// the text "null".
			msgId = paramsObj.isNull(FUNC_NO) ? "" : paramsObj.optString(FUNC_NO);
			moduleName = paramsObj.isNull(MODULE_NAME) ? "" : paramsObj.optString(MODULE_NAME);
			childModuleName = paramsObj.isNull(CHILD_MODULE_NAME) ? "" : paramsObj.optString(CHILD_MODULE_NAME);
		} catch (JSONException e) {
			Logger.info(BasicJSInterface.class, "消息内容解析异常：" + e.getMessage());
		}

		// 获取消息类型
		String transferredMsgId;
		// H5 framework ids use the fixed mapping above instead of the subclass's transferMsgId. The
		// type is then looked up again on the mapped id.
		if (MessageService.MSG_TYPE_H5_FRAMEWORK == MessageService.queryMsgType(msgId)) { // 平台相关的消息
			transferredMsgId = transferFrameworkMsg(msgId);
		} else {
			transferredMsgId = transferMsgId(msgId);
		}
		short type = MessageService.queryMsgType(transferredMsgId);
		AppMsg msg = new AppMsg(moduleName, childModuleName, transferredMsgId, paramsObj);
		String retJson = "";
		// Engine and broadcast messages are sent without a reply, so "" is returned. Function
		// messages are called with the context, and all others return the reply directly.
		switch (type) {
		case MessageService.MSG_TYPE_ENGINE:
		case MessageService.MSG_TYPE_BROADCAST:
			mAppControl.sendMessage(msg);
			break;
		case MessageService.MSG_TYPE_BASE_FUNCTION:
		case MessageService.MSG_TYPE_BASE_FUNCTION_OPEN_ACC:
			retJson = mAppControl.callFunction(mContext, msg);
			break;
		default:
			retJson = mAppControl.callMessage(msg);
			break;
		}
		return retJson;
	}
	
	/**
	 * 转换消息ID，子类继承此方法对消息ID进行转换
	 */
	protected abstract String transferMsgId(String oldMsgId);
	
	public static final String FUNC_NO = "funcNo";
	public static final String MODULE_NAME = "moduleName";
	public static final String CHILD_MODULE_NAME = "childModuleName";
}
