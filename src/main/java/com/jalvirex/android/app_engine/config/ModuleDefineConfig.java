/*
 * Parses the module definition XML resource into a map from module id to ModuleBean, and as it
 * goes fills a second map from each module's class name to its id. parseModuleDefine builds one
 * bean per module element from its id, type, class and category children and stores it in both
 * maps when the module closes. getModuleNameClassMap only returns data after parseModuleDefine has
 * run on the same instance, and repeated parses add to that second map rather than replacing it.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 引擎模块定义配置
 */
public class ModuleDefineConfig {
	
	//模块定义配置文件资源名
	private static final String RES_NAME_MODULE_CONFIG = "engine_module_define";
	
	//模块标签
	public static final String TAG_MODULE = "module";
	
	//唯一ID标签
	public static final String TAG_ID = "id";
	
	//类类型标签
	public static final String TAG_TYPE = "type";
	
	//类名标签
	public static final String TAG_CLASS = "class";
	
	//类别标签
	public static final String TAG_CATEGORY = "category";
	
	//主窗口
	public static final String MODULE_MAIN = "main-activity";
	
	//右侧菜单
	public static final String MODULE_RIGHT_MENU = "right-menu";
	
	//左侧菜单
	public static final String MODULE_LEFT_MENU = "left-menu";
	
	//上下文对象
	private Context mContext;
	
	//类与模块ID的映射表
	private HashMap mModuleNameClassMap;
	
	//模块配置文件ID
	private int mModuleConfigResId;
	
	protected ModuleDefineConfig(Context context){
		this.mContext = context;
		// Created once per instance and filled only by parseModuleDefine, so it stays empty until
		// then.
		this.mModuleNameClassMap = new HashMap();
		this.mModuleConfigResId = Utilities.getResourceID(mContext, Configuration.RES_DIRECTORY, RES_NAME_MODULE_CONFIG);
	}
	
	/**
 	 * 去掉字符串前后的空格和换行
 	 * @param inputStr 输入字符串
 	 * @return 转换后的字符串
 	 */
 	private String clearString(String inputStr) {
		return CommonUtil.clearString(inputStr);
	}
 	
 	/**
 	 * 获得类与唯一ID的对应关系
 	 * @return 类与唯一ID的对应关系
 	 */
 	public HashMap getModuleNameClassMap(){
 		return mModuleNameClassMap;
 	}
	
	/**
 	 * 解析模块定义配置
 	 */
 	public HashMap parseModuleDefine(){
 		//模块配置信息
 		HashMap map = new HashMap();
 		//文档对象
 		XmlPullParser xpp = null;
 		try{
 			// A missing resource leaves xpp null and both maps empty.
 			xpp = mContext.getResources().getXml(mModuleConfigResId);
 		}catch(Resources.NotFoundException e){
 			Logger.info(Configuration.class, "菜单按钮配置文件不存在");
 		}
 		if(xpp!=null){
			try{
 				xpp.next();
 				int eventType = xpp.getEventType();
 				String name;
 				// The module being built; child tags seen while it is null are ignored.
 				ModuleBean bean = null;
				while(XmlPullParser.END_DOCUMENT!=eventType){
 					switch(eventType){
 						case XmlPullParser.START_TAG:
 							name = xpp.getName();
 							//找到模块配置
 							if(name.equalsIgnoreCase(TAG_MODULE)){
 								// A new module start replaces any earlier module that was never
 								// closed.
 								bean = new ModuleBean();
 							}else if(bean!=null){
 								if(name.equalsIgnoreCase(TAG_ID)){
 									try{
 									bean.setId(clearString(xpp.nextText()));
 									}catch(XmlPullParserException xe){
 										if(xe!=null){
 	 										Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 									}
 									}catch(IOException ie){
 										if(ie!=null){
 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 									}
 									}
 								}else if(name.equalsIgnoreCase(TAG_TYPE)){
 									try{
 	 								// type and category are parsed as short: a value such as 12
 	 								// becomes Short 12, while text like abc is logged and that
 	 								// setter is skipped.
 	 								bean.setType(Short.valueOf(clearString(xpp.nextText())));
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
 								}else if(name.equalsIgnoreCase(TAG_CLASS)){
 									try{
 										bean.setCls(clearString(xpp.nextText()));
 										}catch(XmlPullParserException xe){
 											if(xe!=null){
 												Logger.info(MenuDefineConfig.class, xe.getMessage());
 	 	 									}
 										}catch(IOException ie){
 											if(ie!=null){
 	 	 										Logger.info(MenuDefineConfig.class, ie.getMessage());
 	 	 									}
 										}
 								}else if(name.equalsIgnoreCase(TAG_CATEGORY)){
 									try{
 										bean.setCategory(Short.valueOf(clearString(xpp.nextText())));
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
 								}
 							}
 							break;
 						case XmlPullParser.END_TAG:
 							name = xpp.getName();
 							//程序执行到此处说明模块定义结束
 							if(name.equalsIgnoreCase(TAG_MODULE)&&bean!=null){
 								// Modules that share an id overwrite each other here, and the last
 								// one in the document wins.
 								map.put(bean.getId(), bean);
 								// Two modules with the same class also overwrite each other, so
 								// the class map keeps the id of the last one.
 								mModuleNameClassMap.put(bean.getCls(), bean.getId());
 								bean = null;
 							}
 							break;
 					}
 					// Child end tags were already consumed by nextText, so only end tags of
 					// elements whose text was not read reach the END_TAG case.
 					eventType = xpp.next();
 				}
 			}catch(XmlPullParserException xe){
 				// An error ends parsing; modules closed so far remain in both maps.
 				Logger.info(Configuration.class, "解析模块定义配置异常："+xe.getMessage());
 			}catch(IOException ie){
 				Logger.info(Configuration.class, "解析模块定义配置异常："+ie.getMessage());
 			}
 			((XmlResourceParser) xpp).close();
 		}
 		return map;
 	}
}
