/*
 * Base activity whose application must be a CoreApplication, since each call to the application
 * casts it to that type. onCreate registers the activity with the application and onStart reports
 * it again through setMe each time it becomes visible. registerListener and startTask both route
 * work through the application's TaskScheduler, so listeners and background tasks share one
 * scheduler.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvirex.adf.core.CallBack.SchedulerCallBack;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.CoreApplication.TaskScheduler;
import com.jalvirex.adf.listeners.ListenerController;

/**
 * TK系应用中所有active的基类（所有Activity必须继承自此类）
 * 
 */
public abstract class TKActivity extends Activity {
	
	/**
	 * 初始化Views
	 */
	protected abstract void findViews();
	
	/**
	 * 初始化数据
	 */
	protected abstract void initData();
	
	/**
	 * 初始化UI
	 */
	protected abstract void initViews();
	
	/**
	 * 绑定各种Listeners
	 */
	protected abstract void setListeners();
	
	/**
	 * 获取任务调度器
	 * @return
	 */
	private TaskScheduler getTaskScheduler(){
		// The cast throws ClassCastException if the manifest's application class is not a
		// CoreApplication.
		return ((CoreApplication) this.getApplication()).getScheduler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The super call must come first, as Android requires, before the activity is handed to
		// the application.
		super.onCreate(savedInstanceState);
		((CoreApplication) this.getApplication()).addActivity(this);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Runs on every start, including returns from the background.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		((CoreApplication) this.getApplication()).setMe(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 视图监听器注册
	 * @param resId 资源文件ID
	 * @param v 视图
	 * @param listener 监听器
	 */
	public void registerListener(int resId,View v,ListenerController listener){
		//监听对任务调度器的引用
		listener.setTaskScheduler(this.getTaskScheduler());
		
		//监听对视图的引用
		listener.register(resId,v);
		
		//向监听添加当前视图应用
		listener.setContext(this);
	}
	
	/**
	 * 启动一个自定义异步任务
	 */
	public void startTask(SchedulerCallBack back){
		// The callback runs on whatever thread the shared scheduler chooses, so it should not
		// touch views directly.
		this.getTaskScheduler().start(back);
	}
}
