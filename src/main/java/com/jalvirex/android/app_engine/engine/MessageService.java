/*
 * Routes messages between modules by the numeric range their message id falls in. queryMsgType
 * turns an id into a type; sendMessage then delivers to onMessage on the UI thread, either to one
 * named module or to every module, while callMessage calls one module's onCallMessage directly and
 * returns its string. callFunction instead loads a function class named after the message id and
 * returns its JSON result. Modules come from the application's module instance map, and only
 * entries that are Activities receive anything.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.content.Context;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.function.IFunction;
import com.jalvirex.android.app_engine.interfaces.IModule;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP消息服务管理类 提供模块间消息转发
 * 
 */
public class MessageService {

	/** 无效的消息类型 */
	public static final short MSG_TYPE_INVALID = 0;

	/** 未来预留的消息类型 */
	public static final short MSG_TYPE_ENGINE = 2;

	/** 业务消息类型 */
	public static final short MSG_TYPE_BUSINESS = 3;

	/** 框架提供的H5相关的消息类型 */
	public static final short MSG_TYPE_H5 = 4;
	
	/** 广播消息类型 */
	public static final short MSG_TYPE_BROADCAST = 5;
	
	/** 框架提供的业务功能的消息类型 */
	public static final short MSG_TYPE_BASE_FUNCTION = 6;
	
	/** Phtml框架下H5功能类型 */
	public static final short MSG_TYPE_H5_FRAMEWORK = 7;
	
	/** 账户相关的业务功能 */
	public static final short MSG_TYPE_BASE_FUNCTION_OPEN_ACC = 8;

	/** 未来预留的消息定义开始值 */
	public static final int ENGINE_MSG_START = 1000;

	/** 未来预留的消息定义结束值 */
	public static final int ENGINE_MSG_END = 1999;
	
	/** 模块间触发的全局统一消息定义开始值 */
	public static final int BROADCAST_MSG_START = 2000;
	
	/** 模块间触发的全局统一消息定义结束值 */
	public static final int BROADCAST_MSG_END = 2999;

	/** 业务消息定义开始值 */
	public static final int BUSINESS_MSG_START = 10000;

	/** 业务消息定义结束值 */
	public static final int BUSINESS_MSG_END = 19999;

	/** H5相关的消息定义开始值 */
	public static final int H5_MSG_START = 20000;

	/** H5相关的消息定义结束值 */
	public static final int H5_MSG_END = 199999;
	
	/** H5框架相关定义开始值 */
	public static final int H5_FRAMEWORK_START = 59000;

	/** H5框架相关定义结束值 */
	public static final int H5_FRAMEWORK_END = 59999;

	/** 框架自带的业务功能消息定义开始值 */
	public static final int BASE_FUNCTION_START = 50000;

	/** 框架自带的业务功能消息定义结束值 */
	public static final int BASE_FUNCTION_END = 50099;
	
	/** 开户类的功能消息定义开始值 */
	public static final int BASE_FUNCTION_OPEN_ACC_START = 60000;

	/** 框开户类的功能消息定义结束值 */
	public static final int BASE_FUNCTION_OPEN_ACC_END = 60099;

	/** 模块实例的Map */
	private HashMap mModuleInstanceMap = null;
	/**
	 * Supplies the app context passed to every invoked function.
	 */
	private CoreApplication mApplication;

	/**
	 * 构造器
	 * 
	 * @param application
	 *            提供所有模块实例的Map的应用对象
	 * 
	 */
	public MessageService(CoreApplication application) {
		mApplication = application;
		// Every routing method below reads module instances from this map.
		mModuleInstanceMap = application.getModuleInstanceMap();
	}

	/**
	 * 查询消息ID对应的消息类型
	 * 
	 * @param messageId
	 *            消息ID
	 * @return 定义的消息类型
	 */
	public static short queryMsgType(String messageId) {
		// Stays 0 when the id is null, not numeric or outside int range, since the parse error is
		// ignored; 0 matches no range and yields MSG_TYPE_INVALID, as do negative ids.
		int iMessageId = 0;
		try {
			iMessageId = Integer.valueOf(messageId);
		} catch (NumberFormatException e) {
		}
		short messageType = MSG_TYPE_INVALID;
		// Order matters: the base-function (50000-50099), H5 framework (59000-59999) and account
		// (60000-60099) ranges all lie inside the wider H5 range (20000-199999), so they are
		// tested first. For example 50010 is a base function, 59500 H5 framework, 60050 account,
		// 70000 H5 and 3000 invalid.
		if (iMessageId >= ENGINE_MSG_START && iMessageId <= ENGINE_MSG_END) {
			messageType = MSG_TYPE_ENGINE;
		} else if (iMessageId >= BROADCAST_MSG_START && iMessageId <= BROADCAST_MSG_END) {
			messageType = MSG_TYPE_BROADCAST;
		} else if (iMessageId >= BUSINESS_MSG_START
				&& iMessageId <= BUSINESS_MSG_END) {
			messageType = MSG_TYPE_BUSINESS;
		} else if (iMessageId >= BASE_FUNCTION_START
				&& iMessageId <= BASE_FUNCTION_END) {
			messageType = MSG_TYPE_BASE_FUNCTION;
		} else if (iMessageId >= BASE_FUNCTION_OPEN_ACC_START 
				&& iMessageId <= BASE_FUNCTION_OPEN_ACC_END){
			messageType = MSG_TYPE_BASE_FUNCTION_OPEN_ACC;
		} else if (iMessageId >= H5_FRAMEWORK_START 
				&& iMessageId <= H5_FRAMEWORK_END){
			messageType = MSG_TYPE_H5_FRAMEWORK;
		} else if (iMessageId >= H5_MSG_START && iMessageId <= H5_MSG_END) {
			messageType = MSG_TYPE_H5;
		}
		return messageType;
	}

	/**
	 * 调用一个函数式消息，并同步返回结果
	 * @param context
	 * @param appMsg
	 * @return
	 */
	public String callFunction(Context context, AppMsg appMsg){
		// Failures below return a JSON string with just the IFunction.ERROR_NO code rather than
		// throwing.
		JSONObject dataObj = new JSONObject();
		if(context == null || appMsg == null || Utilities.isEmptyAsString(appMsg.getMsgId())){
			  try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_REQUEST_INVALID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 return dataObj.toString();
		}
		
		//判断此消息ID是否为函数式功能定义
		short messageType = queryMsgType(appMsg.getMsgId());
		// Only base-function and account ids can be called this way; business, H5 and other ids
		// get ERROR_REQUEST_INVALID.
		if(messageType != MessageService.MSG_TYPE_BASE_FUNCTION && messageType != MSG_TYPE_BASE_FUNCTION_OPEN_ACC){
			  try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_REQUEST_INVALID);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 return dataObj.toString();
		}
		
		//根据消息初始化具体的功能类
		String className = IFunction.BASE_CLASS+appMsg.getMsgId();
		Class cls = null;
		try {
			 cls = Class.forName(className);
		} catch (ClassNotFoundException e) {
			 Logger.info(AppEngine.class, "未找到对应的Function："+ className);
			 try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_FUNCTION_NOT_FOUND);
			} catch (JSONException e1) {
			}
			return dataObj.toString();
		 }
		
		if(cls == null){
			 try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_FUNCTION_NOT_FOUND);
			} catch (JSONException e) {}
			return dataObj.toString();
		}
		
		IFunction function = null;
		try {
			// The class needs an accessible no-argument constructor; a class that is not an
			// IFunction fails the cast with an exception not caught here.
			function = (IFunction) cls.newInstance();
		} catch (java.lang.InstantiationException e) {
			Logger.info(AppEngine.class, "InstantiationException："+ className);
			try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_INSTANTIATION_EXCEPTION);
			} catch (JSONException e1) {
			}
			return dataObj.toString();
		} catch (IllegalAccessException e) {
			Logger.info(AppEngine.class, "IllegalAccessException："+ className);
			try {
				dataObj.put(IFunction.ERROR_NO, IFunction.ERROR_ILLEGAL_ACCESS_EXCEPTION);
			} catch (JSONException e1) {
			}
			return dataObj.toString();
		}
		
		//调用具体功能
		return function.invoke(context,mApplication.getAppContext(), appMsg.getMessage());
	}
	
	/**
	 * 调用一个由callMessage代替的消息，并同步返回结果
	 * @param appMsg
	 * @return
	 */
	public String callMessage(AppMsg appMsg){
		if(appMsg == null){
			return null;
		}
		String moduleName = appMsg.getModuleName();
		String resultStr = null;
		// Business, H5 framework and H5 ids are answered synchronously on the calling thread;
		// broadcast, engine and invalid ids, or a missing module name, give null.
		short messageType = queryMsgType(appMsg.getMsgId());
		switch (messageType) {
		case MessageService.MSG_TYPE_BUSINESS:
			if(!Utilities.isEmptyAsString(moduleName)){
				resultStr = callMessageByModule(moduleName, appMsg);
			} 
			break;
		case MessageService.MSG_TYPE_H5_FRAMEWORK:
			if(!Utilities.isEmptyAsString(moduleName)){
				resultStr = callMessageByModule(moduleName, appMsg);
			} 
			break;
		case MessageService.MSG_TYPE_H5:
			if(!Utilities.isEmptyAsString(moduleName)){
				resultStr = callMessageByModule(moduleName, appMsg);
			} 
			break;
		default:
		    break;
		}
		return resultStr;
	}
	
	/**
	 * 根据模块名及该模块实现的IModule接口调用对应的onCallMessage
	 * @param moduleName
	 * @param appMsg
	 * @return
	 */
	public String callMessageByModule(final String moduleName, final AppMsg appMsg) {
		if(moduleName == null || !mModuleInstanceMap.containsKey(moduleName)){
			return null;
		}
		final IModule module = (IModule) mModuleInstanceMap.get(moduleName);
		// The map may hold non-Activity modules or null values; both are skipped and give null, as
		// does an unknown module name.
		if (module == null || !(module instanceof Activity)) {// 只有是Actiivty的才调用
			return null;
		}
		
	    String messageStr = null; 
		try {
			// Runs directly on the caller's thread, unlike the send methods, which go through the
			// UI thread; an exception from the module is logged and null is returned.
			messageStr = module.onCallMessage(appMsg);
		} catch (Exception e) {
			Logger.info(MessageService.class, moduleName + "模块执行onCallMessage发生异常");
			if (e != null) {
				Logger.info(MessageService.class, e.getLocalizedMessage());
			}
		}
		return messageStr;
	}
	
	/**
	 * 发送消息，根据消息记录的目标模块的名称
	 * 
	 * @param appMsg
	 *            待发送的消息对象
	 */
	public void sendMessage(AppMsg appMsg) {
		if (appMsg == null)
			return;
		String moduleName = appMsg.getModuleName();
		short messageType = queryMsgType(appMsg.getMsgId());
		// Broadcast ids go to every module regardless of moduleName; business, H5 framework and H5
		// ids need a module name; engine and invalid ids are dropped without notice.
		switch (messageType) {
		
		// 广播消息，发送给所有模块
		case MessageService.MSG_TYPE_BROADCAST:
			broadcastMessage(appMsg);
			break;
			
		case MessageService.MSG_TYPE_BUSINESS:
			// 根据模块名发送，只发送给对应的模块
			if (!Utilities.isEmptyAsString(moduleName)) {
				sendMessageByModule(moduleName, appMsg);
			}
			break;
		case MessageService.MSG_TYPE_H5_FRAMEWORK:
			// 根据模块名发送，只发送给对应的模块
			if (!Utilities.isEmptyAsString(moduleName)) {
				sendMessageByModule(moduleName, appMsg);
			}
			break;
		case MessageService.MSG_TYPE_H5:
			// 根据模块名发送，只发送给对应的模块
			if (!Utilities.isEmptyAsString(moduleName)) {
				sendMessageByModule(moduleName, appMsg);
			}
			break;
		}
	}

	/**
	 * 广播消息给所有模块，所有模块均需实现IModule接口的onMessage方法
	 * 
	 * @param appMsg
	 *            待发送的消息对象
	 */
	public void broadcastMessage(final AppMsg appMsg) {
		// Modules that are null or not Activities are skipped; each delivery runs in its own
		// Runnable, so one module's exception is logged without stopping the others.
		for (final Object key : mModuleInstanceMap.keySet()) {
			final IModule module = (IModule) mModuleInstanceMap.get(key);
			if (module == null || !(module instanceof Activity)) {// 只有是Actiivty的才调用
				continue;
			}
			((Activity)module).runOnUiThread(new Runnable() {

				public void run() {
					try {
						module.onMessage(appMsg);
					} catch (Exception e) {
						Logger.info(MessageService.class, key.toString() + "模块执行onMessage发生异常");
						if (e != null) {
							Logger.info(MessageService.class, e.getLocalizedMessage());
						}
					}
				}
			});
		}
	}

	/**
	 * 根据模块名称发送消息，具体执行发送消息动作的方法，具体模块需实现IModule接口的onMessage方法
	 * 
	 * @param moduleName
	 *            消息将要发送到的目标模块名简称
	 * @param appMsg
	 *            待发送的消息对象
	 */
	public void sendMessageByModule(final String moduleName, final AppMsg appMsg) {
		if (moduleName == null || !mModuleInstanceMap.containsKey(moduleName)) {
			return;
		}
		final IModule module = (IModule) mModuleInstanceMap.get(moduleName);
		if (module == null || !(module instanceof Activity)) {// 只有是Actiivty的才调用
			return;
		}
		((Activity)module).runOnUiThread(new Runnable() {
			// runOnUiThread runs this at once when called on the UI thread and otherwise posts it,
			// so sendMessage may return before the module has handled the message.
			public void run() {
				try {
					module.onMessage(appMsg);
				} catch (Exception e) {
					Logger.info(MessageService.class, moduleName + "模块执行onMessage发生异常");
					if (e != null) {
						Logger.info(MessageService.class, e.getLocalizedMessage());
					}
				}
			}
		});
	}
}
