/*
 * Reads the numeric id of each message sent to the engine and applies it. The messages open
 * modules, open or close the slide menu, show or hide the menu bar, and set the soft-input mode or
 * back-key handling. Others show a toast, exit the app or set the slide menu's non-intercept area.
 * AppEngine creates it during init and reaches it only through onMessage, called on the UI thread;
 * the JSON handlers skip a null payload and ignore values they do not recognise.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import org.json.JSONObject;

/**
 * 消息处理类，处理模块与引擎间的消息，按消息id分发到对应的处理方法
 */
public class EngineMsgService {

	private CoreApplication mApplication;

	/** 引擎，用于模块切换控制，模块列表的获取和初始化 */
	private AppEngine mEngine;

	/**
	 * 消息服务类的构造方法
	 * 
	 * @param engine
	 *            消息中心所联系的数据引擎
	 */
	protected EngineMsgService(AppEngine engine) {
		this.mEngine = engine;
		// The engine must already be attached to its application, as it is during init.
		mApplication = (CoreApplication) engine.getApplication();
	}

	/**
	 * 1000：供模块调用的 打开模块 消息 <br>
	 * <br>
	 * 参数示例：ModuleName = "xxx" <br>
	 * msg 为空<br>
	 * 
	 * @param module
	 *            发送方模块名
	 */
	private void onMsgOpenModule(String module) {
		// Unknown module names are ignored.
		if (mEngine.getModuleDefineMap().containsKey(module)) {
			ModuleBean moduleDefine = (ModuleBean) mEngine.getModuleDefineMap().get(module);
			// Category 2 modules start as standalone Activities over the engine; any other
			// category is shown by closing the slide menu and checking the menu button bound to
			// that module.
			if (null != moduleDefine && 2 == moduleDefine.getCategory()) {
				// 类型为2的模块以独立Activity方式启动
				try {
					Class clazz = Class.forName(moduleDefine.getCls());
					Intent intent = new Intent(mEngine, clazz);
					mEngine.startActivity(intent);
				} catch (ClassNotFoundException e) {
					Logger.info(MessageService.class, "未找到对应的Activity: " + module);
				}
			} else {
				// 其他情况，关闭侧滑菜单并切换到对应模块
				mEngine.getSlideMenu().close(false);
				mEngine.getMenu().setButtonCheckedByModule(module);
			}
		}
	}

	/**
	 * 1004：供模块调用的修改后退按钮处理方式扩展消息。<br>
	 * <br>
	 * 参数指定“引擎退出 or 模块 or 不处理”等三种处理模式。<br>
	 * <br>
	 * 参数示例：msg = {"backKeyHandler":"engine","text":”再按一次退出程序”} <br>
	 * <br>
	 * backKeyHandler:"engine"（引擎返回模式，默认模式），"module"（发送消息给模块自行处理），"none"（不处理）
	 * <br>
	 * text:引擎模式中的退出应用提示文字，可不写<br>
	 * 
	 * @param msg
	 *            消息对象中的参数
	 */
	private void onMsgSetBackKeyHandler(JSONObject msg) {
		if (null != msg) {
			// Missing keys read as empty strings, so an absent or unknown backKeyHandler leaves
			// both the mode and the hint unchanged.
			String backKeyHandler = msg.optString("backKeyHandler", "");
			String text = msg.optString("text", "");

			if ("engine".equals(backKeyHandler)) {
				mEngine.setBackKeyHandler(backKeyHandler);
				// A blank text keeps the previous hint; the hint only changes together with
				// "engine" mode.
				if (!StringUtils.isBlank(text)) {
					mEngine.setExitAppHint(text);
				}
			} else if ("none".equals(backKeyHandler) || "module".equals(backKeyHandler)) {
				mEngine.setBackKeyHandler(backKeyHandler);
			}
		}
	}

	/**
	 * 1007：设置侧滑菜单不拦截触摸事件的区域<br>
	 * message: {"left":0,"top":x,"right":0,"bottom":z}
	 *
	 * 包含4个属性，left top right bottom 以当前屏幕的左上角为原点，单位为dp，转换为像素后设置
	 *
	 * @param msg 消息对象中的参数
	 */
	private void onMsgSetNonInterceptArea(JSONObject msg){
		if(null != msg){

			// Values are read as whole numbers, so 12.7 becomes 12 before the dp-to-pixel
			// conversion; missing sides default to 0.
			float left = msg.optLong("left", 0);
			float top = msg.optLong("top", 0);
			float right = msg.optLong("right", 0);
			float bottom = msg.optLong("bottom", 0);

			left = ScreenUtils.dpToPx(mEngine,left);
			top = ScreenUtils.dpToPx(mEngine,top);
			right = ScreenUtils.dpToPx(mEngine,right);
			bottom = ScreenUtils.dpToPx(mEngine,bottom);

			mEngine.getSlideMenu().getNonInterceptArea().set(left,top,right,bottom);
		}
	}

	/**
	 * 1003：供模块调用的系统输入法模式设置消息。<br>
	 * <br>
	 * type可为adjustResize,adjustPan,adjustUnspecified,stateAlwaysHidden,stateHidden,stateVisible，
	 * 或直接传入数字形式的模式值<br>
	 * <br>
	 * 参数示例：msg = {"type":"adjustResize"}<br>
	 */
	private void onMsgSetSoftInputMode(JSONObject msg) {
		if (null != msg) {
			try {
				String type = msg.optString("type", "");
				 Window window = mEngine.getWindow();  
			
				 if(type.equals("adjustResize")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				 }else if(type.equals("adjustPan")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
				 }else if(type.equals("adjustUnspecified")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
				 }else if(type.equals("stateAlwaysHidden")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				 }else if(type.equals("stateHidden")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
				 }else if(type.equals("stateVisible")){

					 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
				 }
				 // Every type string is also tried as an integer, so {"type":"16"} sets mode 16
				 // directly; for named types the parse fails, the stack trace is printed, and the
				 // mode set above stays.
				 try {
					 window.setSoftInputMode(Integer.valueOf(type));
				 } catch (NumberFormatException e) {
					 e.printStackTrace();
				 }
			} catch (Exception e) {
				Logger.info(MessageService.class, "消息1003处理异常: " + e.getMessage());
			}
		}
	}

	/**
	 * 1002：供模块调用的导航栏显示/隐藏功能消息。
	 * <p>
	 * 参数示例：msg = {"type":"open"} or {"type":"close"}
	 */
	private void onMsgSwitchNavigationMenu(JSONObject msg) {
		if (null != msg) {
			try {
				String type = msg.optString("type", "");
				
				 // Only "open" and "close" act; any other type leaves the menu bar as it is.
				 if(type.equals("open")){
					 mEngine.getMenu().getMenuBar().setVisibility(View.VISIBLE);
				 }else if(type.equals("close")){
					 mEngine.getMenu().getMenuBar().setVisibility(View.GONE);
				 }
			} catch (Exception e) {
				Logger.info(MessageService.class, "消息1002处理异常: " + e.getMessage());
			}
		}
	}

	/**
	 * 1001：供模块调用的侧滑菜单打开/关闭功能消息。<br>
	 *
	 * <br>参数示例：msg = {"type":"open","menu":"left"} or {"type":"open","menu":"right"}
	 * or {"type":"close"}<br>
	 * type:<br>
	 * open：打开指定侧滑菜单<br>
	 * close：关闭当前侧滑菜单<br>
	 * <br>
	 * menu:需要打开的侧滑菜单，默认为left。<br>
	 * left：打开左侧菜单  right: 打开右侧菜单<br>
	 *
	 * @param msg
	 * 消息对象中的参数
	 */
	private void onMsgSwitchSlideMenu(JSONObject msg) {
		if (null != msg) {
			try {
				String type = msg.optString("type", "");
				// menu defaults to "left", so {"type":"open"} opens the left menu; "open" with any
				// other menu name does nothing.
				String menu = msg.optString("menu", "left");

				if(type.equals("open") && menu.equals("left")){
					mEngine.getSlideMenu().open(false,true);
				}else if(type.equals("open") && menu.equals("right")){
					mEngine.getSlideMenu().open(true,true);
				}else if(type.equals("close")){
					mEngine.getSlideMenu().close(true);
				}
			} catch (Exception e) {
				Logger.info(MessageService.class, "消息1001处理异常: " + e.getMessage());
			}
		}
	}

	/*
		1005:弹出Toast
		content:提示内容
		type：提示类型  0：短提示  其他：长提示
	 */
	private void onShowToast(JSONObject msg){
		if(null != msg){
			// Any non-zero type, such as 1 or -1, selects the long duration; missing content reads
			// as empty and shows nothing.
			int type = msg.optInt("type", 0);
			String content = msg.optString("content");

			if(!StringUtils.isBlank(content)){
				int duration = Toast.LENGTH_SHORT;
				if(type != 0 ){
					duration = Toast.LENGTH_LONG;
				}
				Toast.makeText(this.mEngine,content,duration).show();
			}
		}
	}

	/**
	 * 对所有传入的消息进行分发，分别调用具体的Msg方法
	 *
	 * @param msg
	 *            消息对象
	 */
	public void onMessage(AppMsg msg) {
		int id;

		try {
			// A null or non-numeric id throws NumberFormatException and the message is dropped.
			id = Integer.valueOf(msg.getMsgId());
		} catch (NumberFormatException e) {
			return;
		}
		JSONObject msgObj = msg.getMessage();
		String moduleName = msg.getModuleName();

		// Ids outside 1000 to 1007 fall to the default case and are ignored.
		switch (id) {
			case 1000:
				// Only 1000 uses the message's module name instead of its JSON payload.
				onMsgOpenModule(moduleName);
				break;
			case 1001:
				onMsgSwitchSlideMenu(msgObj);
				break;
			case 1002:
				onMsgSwitchNavigationMenu(msgObj);
				break;
			case 1003:
				onMsgSetSoftInputMode(msgObj);
				break;
			case 1004:
				onMsgSetBackKeyHandler(msgObj);
				break;
			case 1005:
				onShowToast(msgObj);
				break;
			case 1006:
				// 1006 exits the application at once, with no back-key confirmation.
				mApplication.exit();
				break;
			case 1007:
				onMsgSetNonInterceptArea(msgObj);
				break;
			default:
				break;
		}
	}

}
