/*
 * Builds the main screen: a container showing one module's view at a time above a bottom
 * radio-button menu. onCreate gets the menu, the view position map and the module instances from
 * the AppEngine parent and the application, then builds the layout, where Menu.createMenu fills in
 * the bar and the button list. Checking a button swaps in that module's view, records it as
 * current and resumes it; unchecking a button stops its module.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.app_engine.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 主界面管理类
 */
public class MainActivity extends Activity implements IModule {
	
	private CoreApplication mApplication;
	AppEngine mEngine = null;
	Menu mMenu = null;
	
	/** 各模块的容器View */
	LinearLayout mLLContainer = null;
	
	/** 模块View和其在mEngine中的moduleViews中的顺序的映射 */
	HashMap mModuleViewPositionMap = null;
	
	/** 所有模块的实例的映射 */
	HashMap mModuleInstanceMap = null;
	
	/** 主界面的主菜单控件的ID */
	public static final int VIEW_ID_MENU = 65537;
	/** 主界面的模块容器控件的ID */
	public static final int VIEW_ID_CONTENT = 65538;
	/** 菜单分割线控件的ID */
	public static final int VIEW_ID_SPLIT_LINE = 65539;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent must be an AppEngine; any other parent fails this cast, and with no parent
		// getMenu below fails on null.
		this.mEngine = (AppEngine) getParent();
		mApplication = (CoreApplication) getApplication();
		
		this.mMenu = mEngine.getMenu();
		this.mModuleViewPositionMap = mEngine.getModuleViewPositionMap();
		this.mModuleInstanceMap = mApplication.getModuleInstanceMap();
		// Must run before the null checks below, since createContentView calls createMenu, which
		// is what sets the menu bar and the button list.
		this.setContentView(createContentView());
		
		if (mMenu.getMenuBar() != null && mMenu.getButtonViews() != null) {
			this.setListeners();
			// Listeners are attached first so that checking the first button fires
			// onCheckedChanged, which puts that module's view in the container and resumes it.
			mMenu.getMenuBar().check(((View) mMenu.getButtonViews().get(0)).getId());
		}
	}
	
	private View createContentView() {
		RelativeLayout rllMain = new RelativeLayout(this);
		rllMain.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		rllMain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	
		//添加主菜单
		RadioGroup objMainMenu = mMenu.createMenu();
		if (objMainMenu != null) {
			objMainMenu.setId(VIEW_ID_MENU);
		}
		
		mLLContainer = new LinearLayout(this);
		mLLContainer.setId(VIEW_ID_CONTENT);
		
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		if (objMainMenu != null) {
			// Keeps the container above the menu bar so the bottom bar does not overlap module
			// content.
			rlp.addRule(RelativeLayout.ABOVE, objMainMenu.getId());
		}
		
		List<View> views = mEngine.getModuleViews();
		//第一个模块的View放入容器中
		if (views != null && views.size() > 0) {
			mLLContainer.removeAllViews();
			// Only the first module view is shown at start; later views are swapped in by the menu
			// listener.
			mLLContainer.addView(views.get(0));
		}
		
		if (objMainMenu != null) {
			RelativeLayout.LayoutParams lineLlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 0.5f));
			lineLlp.addRule(RelativeLayout.ABOVE, objMainMenu.getId());
			
			RelativeLayout.LayoutParams mainMenulp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(this, 50f));
			mainMenulp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rllMain.addView(objMainMenu, mainMenulp);
			rllMain.addView(mLLContainer, rlp);
		} else {
			rllMain.addView(mLLContainer);
		}
		
		return rllMain;
	}
	
	private void setListeners() {
		// RadioButton的选中状态改变的监听
		List<View> buttons = mMenu.getButtonViews();
		for (final View view : buttons) {
			// Only RadioButtons get a listener; image buttons made by MenuButton take no part in
			// module switching here.
			if (view instanceof RadioButton) {
				RadioButton radioButton = (RadioButton) view;
				radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						MenuButtonBean menuButtonBean = (MenuButtonBean) view.getTag();
						if (menuButtonBean != null) {
							//当前RadioButton未被选中
							if (!isChecked) {
								ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get(menuButtonBean.getModule()));
							} else {
								mLLContainer.removeAllViews();
								
								// Every RadioButton's module name needs an entry in the position
								// map, or the unboxing throws; the value indexes the engine's
								// module view list, e.g. 2 shows getModuleViews().get(2).
								int viewPoint = ((Integer)mModuleViewPositionMap.get(menuButtonBean.getModule())).intValue();
								View subView = (View) mEngine.getModuleViews().get(viewPoint);
								if (subView != null) {
									LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
									mLLContainer.addView(subView, llp);
								}
								
								//记录当前模块名
								mMenu.setCurrentModule(menuButtonBean.getModule());
								IModule module = (IModule) mModuleInstanceMap.get(menuButtonBean.getModule());
								// Only Activity modules are registered with setMe; resume is
								// called whatever the instance type.
								if (module instanceof Activity) {
									mApplication.setMe((Activity) module);
								}
								ActivityLifeCycle.resume(module);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Satisfies IModule with no behaviour: init reports success, the hooks do nothing and
	 * onCallMessage returns null.
	 */
	@Override
	public boolean init(IAppContext ctx) {
		return true;
	}
	
	@Override
	public void onLoad() {}
	@Override
	public void onUnload() {}
	
	@Override
	public void onMessage(AppMsg msg) {}
	
	@Override
	public String onCallMessage(AppMsg msg) {
		return null;
	}
}
