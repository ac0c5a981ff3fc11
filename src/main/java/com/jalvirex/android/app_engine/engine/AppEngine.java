/*
 * Hosts the app's modules as embedded Activities inside one ActivityGroup and lays them out in a
 * slide menu with left, right and main views. Setting the content view in onCreate triggers
 * onContentChanged, which runs init to start each configured menu module, both side menus and the
 * main view through the LocalActivityManager. It then places those views in the slide menu and
 * wires its open and close events to module lifecycle calls. The engine's own pause, resume, stop
 * and new-intent callbacks go to whichever module the Menu reports as current, and messages reach
 * EngineMsgService on the UI thread.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.base.views.slidemenu.SlideMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 基于tkmobile-framework框架并使用ActivityGroup实现的APP引擎<br>
 * 用于程序启动和结束、子模块的初始化、消息传递、事件处理、模块切换以及菜单栏组件的处理
 */
@SuppressWarnings("deprecation")
public class AppEngine extends ActivityGroup {

	/**
	 * Assigned in onContentChanged before init, which reads the engine and module configuration
	 * from it.
	 */
	private CoreApplication mApplication;
	/** Engine中初始化的Activity管理器 */
	private LocalActivityManager mActivityManager;

	/** Activity名称与View位置的Map，用于Module切换 */
	private HashMap mModuleViewPositionMap;
	/** Activity名称与Activity容器View的集合 */
	private List mModuleViews;

	/**
	 * 模块定义MAP，保存所有的模块定义，<br>
	 * key为模块定义的id属性，value为模块的JavaBean对象
	 */
	private HashMap mModuleDefineMap;

	/**
	 * 与模块定义Map相对，模块实例Map为key相同（同模块定义的id），<br>
	 * 用于模块间的消息封装和发送，以及在某些特定情况下调用模块Activity的生命周期方法
	 */
	HashMap mModuleInstanceMap;

	/** 消息处理服务 */
	EngineMsgService mEngineMsgService;

	/** 菜单栏RadioButton与Module的对应关系，以及模块切换封装功能 */
	Menu mMenu;
	/** SlideMenu，包含左侧菜单与主界面视图 */
	private SlideMenu mSlideMenu;
	/** SlideMenu左侧视图 */
	private View mLeftMenu = null;
	/** SlideMenu右侧视图 */
	private View mRightMenu = null;
	/** SlideMenu主视图 */
	private View mMainView;

	/** 是否第一次调用onResume */
	private boolean isFirstResume = true;
	/** 上次按下后退键的时间 */
	private long mExitTime;

	/** 后退按钮处理方式，默认为"engine"(引擎退出)，模块覆盖为"none"，不做任何处理，模块回退为"module" */
	private String mBackKeyHandler = "engine";
	/** 通过后退键退出程序的提示内容 */
	private String mExitAppHint = "再按一次退出程序";

	/**
	 * 1.获取模块定义配置。<br>
	 * 2.初始化消息服务、获取模块实例Map、初始化Menu<br>
	 * 3.根据菜单定义和模块定义中的id属性对应，初始化菜单中对应菜单项的模块<br>
	 * 4.初始化左侧菜单与主界面
	 */
	private void init() {
		mActivityManager = getLocalActivityManager();
		// The view list and position map are filled in step: each started module's decor view is
		// appended and its id is mapped to its index, so the first started module maps to 0, the
		// second to 1.
		mModuleViewPositionMap = new HashMap();
		mModuleViews = new ArrayList();

		// 获取模块定义配置
		mModuleDefineMap = mApplication.getEngineConfig().getModuleConfig();

		// 初始化消息服务
		mEngineMsgService = new EngineMsgService(this);

		// 获取模块实例内存映射Map
		mModuleInstanceMap = mApplication.getModuleInstanceMap();

		// 初始化TKMenu
		mMenu = new Menu(this);

		// 获取菜单定义配置
		List<MenuButtonBean> menuButtonBeans = mApplication.getEngineConfig().getMenuDefineConfig();

		// A null or empty menu list skips module startup but still lets the side menus and main
		// view start below.
		if (null != menuButtonBeans && 1 <= menuButtonBeans.size()) {
			// 遍历菜单定义
			for (int i = 0; i < menuButtonBeans.size(); i++) {
				Intent intent = null;
				Class clazz = null;
				MenuButtonBean menuButtonBean = menuButtonBeans.get(i);

				// 菜单项未配置模块时跳过
				if (Utilities.isEmptyAsString(menuButtonBean.getModule())) {
					continue;
				}

				// If the menu's module id has no definition, moduleBean is null and getCategory
				// throws; the generic catch logs it and intent stays null, so the item is skipped.
				try {
					// 通过模块名称获取对应模块的配置对象
					ModuleBean moduleBean = (ModuleBean) mModuleDefineMap.get(menuButtonBean.getModule());

					// 类型不为0的模块不进行初始化
					if (0 != moduleBean.getCategory()) {
						// Only category 0 modules are started here; category 2 modules are
						// launched on demand as separate Activities when a 1000 message names
						// them.
						continue;
					}

					// 如果已经存在模块实例，不再初始化
					if (!(mModuleInstanceMap.containsKey(menuButtonBean.getModule()))) {
						// Modules already present in the shared instance map are not started
						// again, so they get no view or position entry here.
						clazz = Class.forName(moduleBean.getCls());
						intent = new Intent(this, clazz);
						// The engine's launching extras are copied to every menu module it starts.
						intent.putExtras(getIntent().getExtras());
					} else {
						// 模块已初始化则不进行任何处理
						continue;
					}
				} catch (ClassNotFoundException e) {
					Logger.info("未找到模块：" + menuButtonBean.getModule() + "对应的Activity");
				} catch (Exception e) {
					Logger.info("初始化模块：" + menuButtonBean.getModule() + "异常：" + e.getMessage());
				}

				// Both are set only on the successful path, so a failed lookup or class load
				// leaves this item without a view.
				if (null != intent && null != clazz) {
					// The module id doubles as the LocalActivityManager id, so one key finds the
					// module's window, its view position and its instance.
					Window window = mActivityManager.startActivity(menuButtonBean.getModule(), intent);
					mModuleViews.add(window.getDecorView());
					mModuleViewPositionMap.put(menuButtonBean.getModule(), mModuleViews.size() - 1);
					Logger.info("初始化模块成功：" + menuButtonBean.getModule());
				}
			}
		} else {
			Logger.info("菜单不存在或菜单按钮初始化失败");
		}

		//初始化左侧菜单
		try {
			// A missing "left-menu" definition throws a NullPointerException here, which the
			// generic catch logs; mLeftMenu then stays null and onContentChanged adds no left
			// menu.
			Class clazz = Class.forName(((ModuleBean) mModuleDefineMap.get("left-menu")).getCls());
			mLeftMenu = mActivityManager.startActivity("left-menu",new Intent(this, clazz)).getDecorView();
		} catch (ClassNotFoundException e) {
			Logger.info("未找到对应的左菜单Activity");
		} catch (Exception e) {
			Logger.info("初始化左菜单模块异常：" + e.getMessage());
		}

		//初始化右侧菜单
		try {
			// Same handling as the left menu, under the "right-menu" id.
			Class clazz = Class.forName(((ModuleBean) mModuleDefineMap.get("right-menu")).getCls());
			mRightMenu = mActivityManager.startActivity("right-menu",new Intent(this, clazz)).getDecorView();
		} catch (ClassNotFoundException e) {
			Logger.info("未找到对应的右菜单Activity");
		} catch (Exception e) {
			Logger.info("初始化右菜单模块异常：" + e.getMessage());
		}

		//初始化主界面Activity
		String activityImpl = MainActivity.class.getName();
		try {
			// The main view always comes from MainActivity, not from the module configuration.
			Class clazz = Class.forName(activityImpl.trim());
			mMainView =  mActivityManager.startActivity("main-activity",new Intent(this, clazz)).getDecorView();
		} catch (ClassNotFoundException e1) {
			Logger.info("未找到对应的MainActivity");
		} catch (Exception e) {
			Logger.info("初始化主界面Activity异常：" + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 设置模块为当前激活的模块
	 * @param module 可能不是当前模块的模块实例，如左侧菜单，将其设为激活的模块，用于响应各个模块的快捷方法调用
	 */
	final void setAppContext(IModule module){
		// Only modules that are Activities become the application's current Activity; a null or
		// non-Activity module leaves it unchanged.
		if(module != null){
			if (module instanceof Activity) {
				mApplication.setMe((Activity)module);
			}
		}
	}

	/**
	 * 获取mMainView
	 *
	 * @return mMainView
	 */
	public View getMainView() {
		return mMainView;
	}

	/**
	 * 获取mMenu
	 *
	 * @return mMenu
	 */
	protected Menu getMenu() {
		return mMenu;
	}

	/**
	 * 获取mModuleDefineMap
	 *
	 * @return mModuleDefineMap
	 */
	public HashMap getModuleDefineMap() {
		return mModuleDefineMap;
	}

	/**
	 * 获取mModuleViewPositionMap
	 *
	 * @return mModuleViewPositionMap
	 */
	public HashMap getModuleViewPositionMap() {
		return mModuleViewPositionMap;
	}

	/**
	 * 获取mModuleViews
	 *
	 * @return mModuleViews
	 */
	public List getModuleViews() {
		return mModuleViews;
	}

	/**
	 * 获取mSlideMenu视图
	 *
	 * @return mSlideMenu
	 */
	protected SlideMenu getSlideMenu() {
		return mSlideMenu;
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		// setContentView in onCreate calls this method, so init runs during onCreate with
		// mSlideMenu already created; any later setContentView call would run it again.
		mApplication = (CoreApplication) getApplication();
		mApplication.addActivity(this);
		init();

		//初始化左侧模块，宽度为屏幕宽度的80%
		if(mLeftMenu != null){
			// Each side menu is 80% of the screen width, for example 864 pixels on a
			// 1080-pixel-wide screen.
			mSlideMenu.addView(mLeftMenu, new SlideMenu.LayoutParams( (int)(ScreenUtils.getScreenWidth(this)*0.8), ViewGroup.LayoutParams.MATCH_PARENT, SlideMenu.LayoutParams.ROLE_PRIMARY_MENU));
		}

		//初始化右侧模块，宽度为屏幕宽度的80%
		if(mRightMenu != null){
			mSlideMenu.addView(mRightMenu, new SlideMenu.LayoutParams( (int)(ScreenUtils.getScreenWidth(this)*0.8), ViewGroup.LayoutParams.MATCH_PARENT, SlideMenu.LayoutParams.ROLE_SECONDARY_MENU));
		}

		//初始化主界面
		if(mMainView != null){
			// The main view takes the content role; each side menu is added only if its Activity
			// started.
			mSlideMenu.addView(mMainView, new SlideMenu.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT, SlideMenu.LayoutParams.ROLE_CONTENT));
		}

		// Other state values are ignored. setAppContext runs first so that the visible module
		// becomes the app's current Activity. When the menu closes, the current module resumes
		// before both menus stop. When a menu opens, the current module stops before the menu
		// resumes.
		mSlideMenu.setOnSlideStateChangeListener(new SlideMenu.OnSlideStateChangeListener() {
			@Override
			public void onSlideStateChange(int state) {

				switch (state) {
					case SlideMenu.STATE_CLOSE:
						// 侧滑菜单关闭，切换到主界面
						IModule current = (IModule) mModuleInstanceMap.get(mMenu.getCurrentModule());
						setAppContext(current);
						ActivityLifeCycle.resume(current);
						// Both menus are stopped on close, whichever one was open; stop ignores a
						// missing instance.
						ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get("left-menu"));
						ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get("right-menu"));
						break;
					case SlideMenu.STATE_OPEN_RIGHT:
						// 右侧菜单打开
						IModule rightMenu = (IModule)  mModuleInstanceMap.get("right-menu");
						setAppContext(rightMenu);
						ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()));
						ActivityLifeCycle.resume(rightMenu);
						break;
					case SlideMenu.STATE_OPEN_LEFT:
						// 左侧菜单打开
						IModule lMenu = (IModule) mModuleInstanceMap.get("left-menu");
						setAppContext(lMenu);
						ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()));
						ActivityLifeCycle.resume(lMenu);
						break;
				}
			}

			@Override
			public void onSlideOffsetChange(float offset) {
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The slide menu must exist before setContentView, because that call triggers
		// onContentChanged, which adds views to it and sets its listener.
		mSlideMenu = new SlideMenu(this);
		mSlideMenu.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(mSlideMenu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 消息入口，所有的消息发送/接收，都需要使用AppMsg类进行封装传递，
	 * 消息在UI线程中交由消息处理服务执行。
	 * 
	 * @param msg
	 *            AppMsg消息对象
	 */
	public void onEngineMsg(final AppMsg msg) {
		// runOnUiThread runs the handler at once when already on the UI thread and posts it
		// otherwise, so modules may call this from any thread.
		runOnUiThread(new Runnable() {
			public void run() {
				mEngineMsgService.onMessage(msg);
			}
		});
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In "none" mode the back key falls through to the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !"none".equals(mBackKeyHandler)) {
			if ("engine".equals(mBackKeyHandler)) {
				// Exit needs two presses within 2000 ms: with mExitTime at 10000, a press at 11500
				// exits, while one at 12500 shows the hint again and restarts the window.
				// mExitTime starts at 0, so the first press always shows the hint.
				if (System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, mExitAppHint, Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else {
					mApplication.exit();
				}
			}
			if("module".equals(mBackKeyHandler)){
				// 10003：通知当前模块处理后退键
				AppMsg msg = new AppMsg(mMenu.getCurrentModule(), "", String.valueOf(10003), null);
				mApplication.sendMessage(msg);
			}
			// Every mode other than "none" consumes the key, including unknown values, which then
			// do nothing.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the module the menu marks as current receives these forwarded callbacks; other
		// started modules and the side menus are not notified.
		ActivityLifeCycle.onNewIntent((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()), intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityLifeCycle.pause((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityLifeCycle.resume((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()));
		// The load-complete message 2002 is sent once, on the first resume only.
		if (isFirstResume) {
			isFirstResume = false;
			// 2002：引擎加载完成
			AppMsg msg = new AppMsg("", "", String.valueOf(2002), null);
			mApplication.sendMessage(msg);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifeCycle.stop((IModule) mModuleInstanceMap.get(mMenu.getCurrentModule()));
	}

	/**
	 * 设置后退键处理方式，模块可通过消息1004设置
	 *
	 * @param backKeyHandler 后退按钮处理方式，默认为"engine"(引擎退出)，"none"不做任何处理，"module"交由模块处理
	 */
	public void setBackKeyHandler(String backKeyHandler) {
		// Stores any string; EngineMsgService only passes "engine", "none" or "module".
		this.mBackKeyHandler = backKeyHandler;
	}

	/**
	 * 设置通过后退键退出程序的提示内容
	 *
	 * @param exitAppHint 首次按下后退键时的提示语句
	 */
	public void setExitAppHint(String exitAppHint) {
		this.mExitAppHint = exitAppHint;
	}
}
