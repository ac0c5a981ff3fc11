/*
 * Builds the bottom menu bar and tracks which module is selected. createMenu gets button views
 * from MenuButton, places them in a horizontal RadioGroup and records the module name to view id
 * for each, so the bar, the button list and the id map are null until it runs.
 * setButtonCheckedByModule uses that id map to select a module's button from code.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.config.Configuration;

import java.util.HashMap;
import java.util.List;

/**
 * 菜单栏控件创建管理类
 * 1、读取主菜单的样式配置
 * 2、调用MenuButton创建菜单按钮
 * 
 */
public class Menu {
	//菜单栏的样式配置
	private HashMap mMenuConfig;
	
	private MenuButton mMenuButton;
	private Context mContext;
	
	/** 所有菜单按钮控件的集合 */
	private List mButtonViews;
	
	/** 主菜单栏View */
	private RadioGroup mMenuBar;
	
	/** 当前选中的Module的名名称 */
	private String mCurrentModule = "";
	
	/** 模块名称与对应菜单按钮的id的Map */
	private HashMap mModuleViewIdMap;
	
	
	public Menu(Context ctx) {
		mContext = ctx;
		init();
	}
	
	private void init() {
		mMenuConfig = Configuration.getInstance(mContext).getEngineStyleConfig();
		mMenuButton = new MenuButton(this.mContext);
	}
	
	/**
	 * 创建菜单栏控件
	 * @return 包含菜单按钮的RadioGroup（多个RadioButton的集合）
	 */
	public RadioGroup createMenu() {
		mButtonViews = mMenuButton.createButtons();
		// No buttons means no bar: null is returned and getMenuBar keeps its previous value, which
		// is null on a first call.
		if (mButtonViews == null || mButtonViews.size() < 1) {
			return null;
		}
		
		mModuleViewIdMap = new HashMap();
		
		int menuBar = android.R.color.black;
		// Black stays as the background only when the resource lookup for menu-background throws.
		try {
			menuBar = Utilities.getResourceID(mContext, "drawable", (String) mMenuConfig.get("menu-background"));
		} catch (Exception e) {}
		
		mMenuBar = new RadioGroup(mContext);
		mMenuBar.setBackgroundResource(menuBar);
		mMenuBar.setOrientation(LinearLayout.HORIZONTAL);
		
		for (Object object : mButtonViews) {
			View view = (View) object;
			mMenuBar.addView(view);
			
			MenuButtonBean menuButtonBean = (MenuButtonBean) view.getTag();
			if (menuButtonBean != null) {
				// Every view MenuButton returns carries a MenuButtonBean tag, so each one is
				// mapped, by its id (100000 and up).
				mModuleViewIdMap.put(menuButtonBean.getModule(), view.getId());
			}
		}
		
		//默认选中第一个菜单
		mCurrentModule = ((MenuButtonBean) ((View)mButtonViews.get(0)).getTag()).getModule();
		
		return mMenuBar;
	}
	
	/**
	 * 获取所有菜单按钮的集合
	 * @return
	 */
	public List getButtonViews() {
		return mButtonViews;
	}
	
	/**
	 * 获取当前显示的Module的名称
	 * @return
	 */
	public String getCurrentModule() {
		return mCurrentModule;
	}
	
	/**
	 * 获取主菜单控件。
	 * @return
	 */
	public RadioGroup getMenuBar() {
		return mMenuBar;
	}
	
	/**
	 * 获取模块名称与其对应的菜单按钮的id的Map
	 * @return
	 */
    public HashMap getModuleViewIdMap(){
        return mModuleViewIdMap;
    }
    
    /**
     * 根据传入的模块名称选中相应的菜单按钮
     * @param module 模块名称
     */
    public void setButtonCheckedByModule(String module) {
        // Requires createMenu to have run, since the id map is null before it. Checking the id
        // fires MainActivity's listener, which shows and resumes the module.
        if (!Utilities.isEmptyAsString(module) && mModuleViewIdMap.containsKey(module)) {
            int id = (Integer) mModuleViewIdMap.get(module);
            if (id > 0) {
                this.mCurrentModule = module;
                mMenuBar.check(id);
            }
        }
    }
    
    /**
     * 设置当前要显示的Module名称
     * @param mCurrentModule
     */
    public void setCurrentModule(String mCurrentModule) {
        this.mCurrentModule = mCurrentModule;
    }
	
}
