/*
 * Forwards lifecycle callbacks from the engine to a single module. It picks the target by testing
 * the module against three Activity base types in turn and invoking the matching callback. A null
 * module, or a null intent in onNewIntent, makes the call a no-op, and a module of none of these
 * types is silently ignored. Any exception thrown by the callback is logged rather than
 * propagated, so one failing module cannot break the engine's own lifecycle handling.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Intent;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.interfaces.IModule;

/**
 * 代表一个模块的Activity/FragmentActivity/TKWebActivity的生命周期封装类，
 * 一般情况下用于AppEngine中根据当前用户操作触发生命周期调用
 */
public class ActivityLifeCycle {

	/**
	 * 回调模块的onNewIntent方法
	 *
	 * @param module 模块
	 */
	public static void onNewIntent(IModule module, Intent intent) {
		// Both arguments are required; a null intent skips the callback entirely rather than
		// passing null on to the module.
		if (null != module && null != intent) {
			try {
				// 通过instanceof判断模块所继承的基类
				if (module instanceof TKActivity){
					((TKActivity) module).onNewIntent(intent);
				} else if (module instanceof TKFragmentActivity){
					((TKFragmentActivity) module).onNewIntent(intent);
				} else if(module instanceof TKWebActivity){
					((TKWebActivity) module).onNewIntent(intent);
				}
			} catch (Exception e) {
				Logger.e(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onStop方法发生异常：", e);
			}
		}
	}

	/**
	 * 回调模块的onPause方法
	 * @param module 模块
	 */
	public static void pause(IModule module){
		// AppEngine calls this for its current module whenever the engine itself pauses.
		if(null != module){
			try{
				if(module instanceof TKActivity){
					((TKActivity) module).onPause();
				} else if (module instanceof TKFragmentActivity){
					((TKFragmentActivity) module).onPause();
				} else if (module instanceof TKWebActivity){
					((TKWebActivity) module).onPause();
				}
			} catch (Exception e){
				Logger.e(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onPause方法发生异常：", e);
			}
		}
	}

	/**
	 * 回调模块的onResume方法
	 * @param module 模块
	 */
	public static void resume(IModule module){
		if(null != module){
			// Unlike the other methods, this catches Throwable, so errors thrown from a module's
			// onResume are logged as well as exceptions.
			try{
				if(module instanceof TKActivity){
					((TKActivity) module).onResume();
				} else if (module instanceof TKFragmentActivity){
					((TKFragmentActivity) module).onResume();
				} else if (module instanceof TKWebActivity){
					((TKWebActivity) module).onResume();
				}
			}catch (Throwable e){
				Logger.e(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onResume方法发生异常：", e);
			}
		}
	}

	/**
	 * 回调模块的onStop方法
	 * @param module 模块
	 */
	public static void stop(IModule module){
		if(null != module){
			try{
				if(module instanceof TKActivity){
					((TKActivity) module).onStop();
				} else if (module instanceof TKFragmentActivity){
					((TKFragmentActivity) module).onStop();
				} else if (module instanceof TKWebActivity){
					((TKWebActivity) module).onStop();
				}
			}catch (Exception e){
				Logger.e(ActivityLifeCycle.class, "回调" + module.getClass().getSimpleName() + "模块的onStop方法发生异常：", e);
			}
		}
	}
}
