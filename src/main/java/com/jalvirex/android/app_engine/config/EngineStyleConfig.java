/*
 * Reads the engine style XML resource into a flat map of settings. The constructor resolves the
 * resource ID once from the shared xml directory and a fixed name. parseMenuStyleDefine then walks
 * the document with a pull parser and, for each of seven recognised element names, stores the
 * element's cleaned text under the matching tag constant. Element names are matched
 * case-insensitively at any depth, and a repeated element overwrites the earlier value. The map is
 * returned even when the resource is missing or parsing fails, holding only what was read up to
 * that point.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 引擎样式配置
 */
public class EngineStyleConfig {
	
	//菜单样式配置文件资源名
	private static final String RES_NAME_MENU_STYLE = "engine_style";
	
	//引擎菜单样式
	public static final String TAG_MENU_STYLE = "menu-style";
	
	//菜单背景色
	public static final String TAG_MENU_BACKGROUND = "menu-background";
	
	//菜单按钮背景色
	public static final String TAG_BUTTON_BACKGROUND = "button-background";
	
	//菜单按钮字体颜色
	public static final String TAG_BUTTON_TEXT_COLOR = "button-text-color";
	
	//引擎启动页图片
	public static final String TAG_LAUNCH_IMG = "launch-img";
	
	//引擎启动页样式
	public static final String TAG_LAUNCH_STYLE = "launch-style";
	
	//水平滑动是否拦截标识
  	public static final String TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT = "enable-horizontal-slide-intercept";

  	//菜单顶部线条颜色
  	public static final String TAG_MENU_TOP_LINE_COLOR = "menu-top-line-color";

	//上下文对象
	private Context mContext;
	
	//菜单样式配置文件ID
	private int mMenuStyleResId;
	
	protected EngineStyleConfig(Context context){
		this.mContext = context;
		// The ID is resolved here, but a missing resource only surfaces later, when getXml throws
		// inside parseMenuStyleDefine.
		this.mMenuStyleResId = Utilities.getResourceID(mContext, Configuration.RES_DIRECTORY, RES_NAME_MENU_STYLE);
	}
	
	/**
 	 * 去掉字符串前后的空格和换行
 	 * @param inputStr 输入字符串
 	 * @return 转换后的字符串
 	 */
 	private String clearString(String inputStr) {
		// Every value read by the parser passes through here before it is stored.
		return CommonUtil.clearString(inputStr);
	}
	
	/**
 	 * 解析引擎样式配置
 	 */
 	public HashMap parseMenuStyleDefine(){
 		//样式配置信息
 		HashMap map = new HashMap();
 		//文档对象
 		XmlPullParser xpp = null;
 		try{
 			// If the resource cannot be found, xpp stays null and the empty map is returned.
 			xpp = mContext.getResources().getXml(mMenuStyleResId);
 		}catch(Resources.NotFoundException e){
 			Logger.info(Configuration.class, "菜单样式配置文件不存在");
 		}
 		if(xpp!=null){
			try{
 				// Steps past START_DOCUMENT so the loop starts on the first real event.
 				xpp.next();
 				int eventType = xpp.getEventType();
 				String name = "";
				while(XmlPullParser.END_DOCUMENT!=eventType){
 					switch(eventType){
 						//xml标签开始
 						case XmlPullParser.START_TAG:
 							// Map keys are always the tag constants, not the name as written, so
 							// MENU-BACKGROUND and menu-background both land under menu-background.
 							name = xpp.getName();
 							//解析菜单栏背景
 							if(name.equalsIgnoreCase(TAG_MENU_BACKGROUND)){
 								try {
 									// nextText reads the element's text and leaves the parser on
 									// its end tag; a failure here is logged and only this entry is
 									// skipped, while the loop carries on.
 									map.put(TAG_MENU_BACKGROUND, clearString(xpp.nextText()));
 								} catch(XmlPullParserException xe){
 									if(xe!=null){
 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 									}
 								} catch(IOException ie){
 									if(ie!=null){
 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 									}
 								}
 							}else if(name.equalsIgnoreCase(TAG_BUTTON_BACKGROUND)){
 								try {
 									map.put(TAG_BUTTON_BACKGROUND, clearString(xpp.nextText()));
 								} catch(XmlPullParserException xe){
 									if(xe!=null){
 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 									}
 								} catch(IOException ie){
 									if(ie!=null){
 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 									}
 								}
 							}else if(name.equalsIgnoreCase(TAG_BUTTON_TEXT_COLOR)){
 								try {
 									map.put(TAG_BUTTON_TEXT_COLOR, clearString(xpp.nextText()));
 								} catch(XmlPullParserException xe){
 									if(xe!=null){
 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 									}
 								} catch(IOException ie){
 									if(ie!=null){
 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 									}
 								}
 							}else if(name.equalsIgnoreCase(TAG_LAUNCH_IMG)){
 								try {
 									map.put(TAG_LAUNCH_IMG, clearString(xpp.nextText()));
 								} catch(XmlPullParserException xe){
 									if(xe!=null){
 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 									}
 								} catch(IOException ie){
 									if(ie!=null){
 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 									}
 								}
 							}else if(name.equalsIgnoreCase(TAG_LAUNCH_STYLE)){
 								try {
 									map.put(TAG_LAUNCH_STYLE, clearString(xpp.nextText()));
 								} catch(XmlPullParserException xe){
 									if(xe!=null){
 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 									}
 								} catch(IOException ie){
 									if(ie!=null){
 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 									}
 								}
 							}else if(name.equalsIgnoreCase(TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT)){
 								try {
									map.put(TAG_ENABLE_HORIZONTAL_SLIDE_INTERCEPT, clearString(xpp.nextText()));
								} catch(XmlPullParserException xe){
									if(xe!=null){
										Logger.info(MenuDefineConfig.class, xe.getMessage());
									}
								} catch(IOException ie){
									if(ie!=null){
										Logger.info(MenuDefineConfig.class, ie.getMessage());
									}
								}
 							} else if(name.equalsIgnoreCase(TAG_MENU_TOP_LINE_COLOR)){
                                try {
                                    map.put(TAG_MENU_TOP_LINE_COLOR, clearString(xpp.nextText()));
                                } catch(XmlPullParserException xe){
                                    if(xe!=null){
                                        Logger.info(MenuDefineConfig.class, xe.getMessage());
                                    }
                                } catch(IOException ie){
                                    if(ie!=null){
                                        Logger.info(MenuDefineConfig.class, ie.getMessage());
                                    }
                                }
                            }
 							// Events other than start tags, such as text and end tags, pass
 							// through the switch without action.
 							break;					
 					}
 					eventType = xpp.next();
 				}
 			}catch(XmlPullParserException xe){
 				// A parse or read error ends the walk, but entries already stored are still
 				// returned.
 				Logger.info(Configuration.class, "解析菜单按钮配置异常："+xe.getMessage());
 			}catch(IOException ie){
 				Logger.info(Configuration.class, "解析菜单按钮配置异常："+ie.getMessage());
 			}
 			((XmlResourceParser) xpp).close();
 		}
 		return map;
 	}
}
