/*
 * Same base behaviour as the plain activity variant, but built on the support-library
 * FragmentActivity. Creation registers the activity with CoreApplication, each start marks it as
 * the current context, and tasks and listeners share the application-wide TaskScheduler. The
 * hosting application must be a CoreApplication for the casts to succeed.
 */
package com.jalvirex.adf.activitys.v4;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalvirex.adf.core.CallBack;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.CoreApplication.TaskScheduler;
import com.jalvirex.adf.listeners.ListenerController;

@Deprecated
public abstract class BasicActivity
			extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		CoreApplication tempApp = (CoreApplication) this.getApplication();
		tempApp.addActivity(this);// 采用单例模式对所有用户掌握运行的Activities加以统筹管理
	}

	@Override
	protected void onStart(){
		super.onStart();
		CoreApplication tempApp = (CoreApplication) this.getApplication();
		tempApp.setMe(this);
	}

	/**
	 * 初始化视图
	 */
	protected abstract void initViews();

	/**
	 * 获取视图
	 */
	protected abstract void findViews();

	/**
	 * 设置监听
	 */
	protected abstract void setListeners();

	/**
	 * 初始化数据
	 */
	protected abstract void initData();

	/**
	 * 发起后台任务
	 */
	public void startTask(CallBack.SchedulerCallBack work){
		this.getTaskScheduler().start(work);
	}

	/**
	 * 注册监听器
	 * 
	 * @param signSerial
	 *            标识序列
	 * @param view
	 *            view可以是一个通用view，也可以是一个带有signSerial的扩展View
	 * @param listener
	 *            外部传入的侦听器类
	 */
	public void registerListener(int signSerial, View view, ListenerController listener){

		// The listener receives the scheduler before register is called and the context only
		// afterwards, so register cannot rely on setContext having already run.
		listener.setTaskScheduler(this.getTaskScheduler());// 添加任务处理器句柄
		listener.register(signSerial, view);// 注册监听
		listener.setContext(this);
	}

	private TaskScheduler getTaskScheduler(){
		CoreApplication tempApp = (CoreApplication) this.getApplication();
		return tempApp.getScheduler();
	}
}
