package com.jalvirex.adf.core;

import android.content.Context;
import android.os.Bundle;

/**
 * 回调接口
 */
public interface CallBack {

	/**
	 * 任务调度器在工作线程中执行的任务
	 */
	public interface SchedulerCallBack
				extends CallBack {

		/**
		 * @param action
		 *            把结果送回主线程的动作
		 */
		public void handler(MessageAction action);
	}

	/**
	 * 主线程中执行的回调
	 */
	public interface MessageCallBack
				extends CallBack {

		/**
		 * @param context
		 *            当前页面
		 * @param msgId
		 *            消息号
		 * @param data
		 *            数据
		 */
		public void handler(Context context, int msgId, Bundle data);
	}
}
