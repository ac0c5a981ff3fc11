/*
 * Gives the Robolectric tests one way to boot the app and drive its main thread. A launch goes
 * through the manifest's launcher intent and the full activity setup, and the main looper is then
 * idled so posted work runs; waiting repeats that idling until a condition holds. Two helpers
 * change global state: one swaps in a security manager only while an action runs, the other leaves
 * lifecycle callbacks registered on the application for good.
 */
package com.jalvirex.testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.engine.AppEngine;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * 宿主部分：像Android一样启动清单中的启动Activity，驱动主线程消息，拦截System.exit
 */
public final class TestApp {

	private TestApp(){}

	/** 解析清单中的启动Activity，走完create/start/resume/visible并处理主线程消息 */
	public static AppEngine start(){
		Context context = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage resolves the manifest's MAIN/LAUNCHER entry; without one it
		// gives null and getComponent on the next line throws.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		try{
			Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			// setup runs create, start, postCreate, resume and visible in order; the idle after it
			// runs what those callbacks posted.
			Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
			idle();
			// The cast throws ClassCastException if the launcher activity is not an AppEngine.
			return (AppEngine) activity;
		}catch(ClassNotFoundException e){
			throw new AssertionError(e);
		}
	}

	public static CoreApplication app(){
		return (CoreApplication) RuntimeEnvironment.getApplication();
	}

	/** 引擎登记的模块实例 */
	@SuppressWarnings("unchecked")
	public static <T> T module(String name){
		// The cast is unchecked, so a wrong T fails only where the caller uses the value; a name
		// not in the map gives null.
		return (T) app().getModuleInstanceMap().get(name);
	}

	/** 处理主线程中已到期的消息 */
	public static void idle(){
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 处理主线程消息直到条件成立（后台线程的任务），10秒不成立则失败 */
	public static void await(BooleanSupplier condition){
		// Checks run at i = 0 to 500, 501 in all, with 500 sleeps of 20 ms between them: about 10
		// s of sleeping plus the idle time before fail at i = 500 ends the loop with an
		// AssertionError.
		for(int i = 0; ; i++){
			idle();
			if(condition.getAsBoolean()){
				return;
			}
			if(i == 500){
				fail("condition not reached in 10 s");
			}
			try{
				Thread.sleep(20);
			}catch(InterruptedException e){
				throw new AssertionError(e);
			}
		}
	}

	/** 执行action，其中的System.exit被拦下，返回是否调用过 */
	@SuppressWarnings("removal")
	public static boolean exitCalled(Runnable action){
		// The previous manager is put back in finally, so exits stay blocked only while the action
		// runs, even when it throws.
		SecurityManager previous = System.getSecurityManager();
		final boolean[] called = {false};
		// The JVM must allow installing a security manager; where it refuses, this call throws
		// UnsupportedOperationException before the action runs.
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is granted, so neither installing this manager nor putting
			// the previous one back is refused by it.
			@Override
			public void checkPermission(Permission perm){
			}

			@Override
			public void checkExit(int status){
				// Recording before throwing lets the catch tell this exit apart from a
				// SecurityException of the action itself, which is rethrown.
				called[0] = true;
				throw new SecurityException("exit " + status);
			}
		});
		try{
			action.run();
		}catch(SecurityException e){
			if(!called[0]){
				throw e;
			}
		}finally{
			System.setSecurityManager(previous);
		}
		return called[0];
	}

	/** 记录此后各Activity的onResume/onStop（包括引擎直接调用的模块生命周期） */
	public static List<String> recordLifecycle(){
		final List<String> events = new ArrayList<>();
		// The callbacks stay registered for the rest of the application's life and keep adding to
		// the returned list; each call registers another set with its own list.
		TestApp.app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity a){
				// Only the simple class name is recorded, giving entries such as "resumed
				// MainActivity".
				events.add("resumed " + a.getClass().getSimpleName());
			}

			public void onActivityStopped(Activity a){
				events.add("stopped " + a.getClass().getSimpleName());
			}

			public void onActivityCreated(Activity a, Bundle b){}
			public void onActivityStarted(Activity a){}
			public void onActivityPaused(Activity a){}
			public void onActivitySaveInstanceState(Activity a, Bundle b){}
			public void onActivityDestroyed(Activity a){}
		});
		return events;
	}
}
