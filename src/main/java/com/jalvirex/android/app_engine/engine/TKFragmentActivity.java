/*
 * Base FragmentActivity that ties each screen to CoreApplication. It registers itself with the
 * application in onCreate and reports itself through setMe on every start. It also hands the
 * application's shared TaskScheduler to click controllers and background tasks. The application
 * object must be a CoreApplication, or the casts throw ClassCastException.
 */
package com.jalvirex.android.app_engine.engine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalvirex.adf.core.CallBack.SchedulerCallBack;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.CoreApplication.TaskScheduler;
import com.jalvirex.adf.listeners.ListenerController;

/**
 * TKActivity的FragmentActivity版本，供需要使用Fragment的模块继承
 * 
 */
public abstract class TKFragmentActivity extends FragmentActivity {
	
	/**
	 * 获取任务调度器
	 * @return
	 */
	private TaskScheduler getTaskScheduler(){
		return ((CoreApplication) this.getApplication()).getScheduler();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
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
	
	@Override
	protected void onStart() {
		// Runs on every start, including a return from another screen, so setMe receives the most
		// recently started activity.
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
		// The scheduler and the context are both set while registering, before any click can reach
		// onEvent.
		listener.setTaskScheduler(this.getTaskScheduler());
		listener.register(resId,v);
		listener.setContext(this);
	}
	
	/**
	 * 启动一个自定义异步任务
	 */
	public void startTask(SchedulerCallBack back){
		this.getTaskScheduler().start(back);
	}
}
