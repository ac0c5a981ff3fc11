/*
 * Base click handler that maps each registered View to an integer and forwards its clicks to the
 * subclass's onEvent with that integer. The hosting screen injects the task scheduler and the
 * Context through the setters, so onEvent can start background work and reach the page.
 */
package com.jalvirex.adf.listeners;

import android.content.Context;
import android.view.View;

import com.jalvirex.adf.core.CoreApplication.TaskScheduler;

import java.util.HashMap;

/**
 * 视图监听控制器：注册的视图被点击时，以注册时的标识序列交给子类的onEvent处理
 */
public abstract class ListenerController
			implements View.OnClickListener {

	private TaskScheduler mTaskScheduler;

	private Context mContext;

	/**
	 * 视图 -> 标识序列
	 */
	private HashMap mViewSerials = new HashMap();

	public void setTaskScheduler(TaskScheduler scheduler){
		this.mTaskScheduler = scheduler;
	}

	public void setContext(Context context){
		this.mContext = context;
	}

	/**
	 * 获取任务调度器，供子类发起后台任务
	 */
	protected TaskScheduler getTaskScheduler(){
		return mTaskScheduler;
	}

	/**
	 * 获取注册视图所在的页面
	 */
	protected Context getContext(){
		return mContext;
	}

	/**
	 * 注册视图，本控制器成为它的点击监听器
	 * 
	 * @param signSerial
	 *            标识序列
	 * @param view
	 *            视图
	 */
	public void register(int signSerial, View view){
		// Registering the same view again replaces its serial.
		mViewSerials.put(view, signSerial);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view){
		Integer serial = (Integer) mViewSerials.get(view);
		// Clicks from views not registered with this controller are ignored.
		if(serial != null){
			onEvent(serial.intValue(), view);
		}
	}

	/**
	 * 注册的视图被点击
	 * 
	 * @param signSerial
	 *            注册时的标识序列
	 * @param view
	 *            视图
	 */
	protected abstract void onEvent(int signSerial, View view);
}
