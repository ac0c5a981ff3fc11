/*
 * Builds one shared instance holding the engine's parsed configuration. On first use, the
 * constructor runs the style, menu and module parsers over their XML resources and keeps the
 * resulting maps and list, which the getters hand out as they are.
 */
package com.jalvirex.android.app_engine.config;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * 引擎主配置文件
 */
public class Configuration {

	//配置文件在工程中的目录
	public static final String RES_DIRECTORY = "xml";

	//工程唯一实例对象
	private static Configuration sInstance;

	//全局样式配置
    private HashMap mEngineStyleConfig;

	//菜单按钮配置
    private List mMenuDefineConfig;

	//模块定义配置
    private HashMap mModuleConfig;

	//模块类与ID映射配置
	private HashMap mModuleNameClassMap;

    public static Configuration getInstance(Context context){
    	  // Only the first call's context is used; later calls return the cached instance and
    	  // ignore their argument.
    	  if(sInstance==null){
			    sInstance = new Configuration(context);	
		    }
		    return sInstance;
  	}

  	private Configuration(Context context){
    	  mEngineStyleConfig = new EngineStyleConfig(context).parseMenuStyleDefine();
    	  mMenuDefineConfig = new MenuDefineConfig(context).parseMenuDefine();
        final ModuleDefineConfig config = new ModuleDefineConfig(context);
	    	// parseModuleDefine must run before getModuleNameClassMap, because the parse is what
	    	// fills that map.
	    	mModuleConfig = config.parseModuleDefine();
	    	mModuleNameClassMap = config.getModuleNameClassMap();
  	}

	public HashMap getEngineStyleConfig() {
		return mEngineStyleConfig;
	}

	public List getMenuDefineConfig() {
		return mMenuDefineConfig;
	}

	public HashMap getModuleConfig() {
		return mModuleConfig;
	}

	public HashMap getModuleNameClassMap() {
		return mModuleNameClassMap;
	}

}
