/*
 * Turns the menu definition XML resource into a list of MenuButtonBean objects, one per button
 * element, in document order. parseMenuDefine opens a bean on each button start tag, fills it from
 * the child elements that follow while it is open, and appends it to the list on the matching
 * button end tag. Numeric fields are parsed as short; a bad value is logged and that setter is
 * skipped, without dropping the button. A missing resource or a parse error yields an empty or
 * partly filled list rather than an exception.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 引擎菜单按钮定义配置
 */
public class MenuDefineConfig {
	
	//菜单按钮配置文件资源名
	private static final String RES_NAME_MENU_DEFINE = "engine_menu_define";
	
	//Xml标签，菜单按钮
	public static final String TAG_BUTTON = "button";
	
	//Xml标签，菜单按钮位置
	public static final String TAG_POSITION = "position";
	
	//Xml标签，菜单按钮图标资源ID名称
	public static final String TAG_ICON_RES_NAME = "icon-res-name";
	
	//Xml标签，菜单按钮对应切换的模块
	public static final String TAG_MODULE = "module";
	
	//Xml标签，菜单按钮对应的文字描述
	public static final String TAG_TEXT = "text";

    //Xml标签，菜单按钮的可见性
    public static final String TAG_VISIBILITY = "visibility";
	
	//Xml标签，菜单按钮类型
	public static final String TAG_BUTTON_TYPE = "button-type";
	
	//上下文对象
	private Context mContext;
	
	//菜单资源配置文件ID
	private int mMenuDefineResId;
	
	protected MenuDefineConfig(Context context){
		this.mContext = context;
		this.mMenuDefineResId = Utilities.getResourceID(mContext, Configuration.RES_DIRECTORY, RES_NAME_MENU_DEFINE);
	}
	
	/**
 	 * 去掉字符串前后的空格和换行
 	 * @param inputStr 输入字符串
 	 * @return 转换后的字符串
 	 */
 	private String clearString(String inputStr){
		return CommonUtil.clearString(inputStr);
	}

	/**
 	 * 解析菜单配置
 	 */
 	public List parseMenuDefine(){
 		//菜单按钮配置信息
 		List list = new ArrayList();
 		//文档对象
 		XmlPullParser xpp = null;
 		try{
 			// If the resource is missing, xpp stays null and an empty list is returned.
 			xpp = mContext.getResources().getXml(mMenuDefineResId);
 		}catch(Resources.NotFoundException e){
 			Logger.info(MenuDefineConfig.class, "菜单按钮配置文件不存在");
 		}
 		if(xpp!=null){
			try{
 				// Moves off START_DOCUMENT before the event loop.
 				xpp.next();
 				int eventType = xpp.getEventType();
 				String name;
 				// The button being built; it is null between buttons, so child tags outside any
 				// button element are ignored.
 				MenuButtonBean button = null;
				while(XmlPullParser.END_DOCUMENT!=eventType){
 					switch(eventType){
 						case XmlPullParser.START_TAG:
 							name = xpp.getName();
 							//找到菜单按钮
 							if(name.equalsIgnoreCase(TAG_BUTTON)){
 								// A new button start discards any earlier button that has not yet
 								// been closed.
 								button = new MenuButtonBean();
 							}else if(button!=null){
 								if(name.equalsIgnoreCase(TAG_POSITION)){
 									try{
 									// Example: text 3 becomes Short 3; text 70000 is outside the
 									// short range, so valueOf throws NumberFormatException, the
 									// message is logged and position is never set on this button.
 									button.setPosition(Short.valueOf(clearString(xpp.nextText())));
 									}catch(NumberFormatException ne){
 										Logger.info(MenuDefineConfig.class, "位置格式错误，应该为short类型");
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}else if(name.equalsIgnoreCase(TAG_BUTTON_TYPE)){
 									try{
 	 								// Button type goes through the same short parsing as position
 	 								// and logs the same message on bad input.
 	 								button.setButtonType(Short.valueOf(clearString(xpp.nextText())));
 	 								}catch(NumberFormatException ne){
 										Logger.info(MenuDefineConfig.class, "位置格式错误，应该为short类型");
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}else if(name.equalsIgnoreCase(TAG_ICON_RES_NAME)){
 									try{
 											button.setIconSelectorResName(clearString(xpp.nextText()));
 										}catch(XmlPullParserException xe){
 											if(xe!=null){
 												Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 	 									}
 										}catch(IOException ie){
 											if(ie!=null){
 	 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 	 									}
 										}
 								}else if(name.equalsIgnoreCase(TAG_MODULE)){
 									try{
 										button.setModule(clearString(xpp.nextText()));
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}else if(name.equalsIgnoreCase(TAG_TEXT)){
 									try{
 										button.setText(clearString(xpp.nextText()));
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}else if(name.equalsIgnoreCase(TAG_VISIBILITY)){
 									try{
 									// Unlike position and button type, a bad visibility value logs
 									// the exception's own message.
 									button.setVisibility(Short.valueOf(clearString(xpp.nextText())));
 								}catch(NumberFormatException ne){
 									if(ne!=null){
 	 										Logger.info(MenuDefineConfig.class, ne.getMessage());
 	 									}
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}
 							}
 							break;
 						// Only the button's own end tag reaches here: each child's end tag is
 						// consumed by nextText and then stepped over by the following next call.
 						case XmlPullParser.END_TAG:
 							name = xpp.getName();
 							//程序执行到此处说明菜单按钮定义结束
 							if(name.equalsIgnoreCase(TAG_BUTTON)&&button!=null){
 								// The list keeps buttons in document order, not sorted by their
 								// position value.
 								list.add(button);
 								// Clearing the bean stops later child tags from modifying a button
 								// already in the list.
 								button = null;
 							}
 							break;
 					}
 					eventType = xpp.next();
 				}
 			}catch(XmlPullParserException xe){
 				// An error ends parsing; buttons already closed are still returned, while a button
 				// still open is lost.
 				Logger.info(Configuration.class, "解析菜单按钮配置异常："+xe.getMessage());
 			}catch(IOException ie){
 				Logger.info(Configuration.class, "解析菜单按钮配置异常："+ie.getMessage());
 			}
 			((XmlResourceParser) xpp).close();
 		}
 		return list;
 	}
}
