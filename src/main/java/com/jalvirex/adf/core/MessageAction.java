/*
 * Carries work results from a worker thread to a Handler's thread. Each instance is bound to one
 * Handler and one task serial number, and every transferAction call posts exactly one Message.
 */
package com.jalvirex.adf.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 工作线程向主线程传递消息的动作
 */
public class MessageAction {

	private Handler mHandler;

	private int mTaskSerialNo;

	/**
	 * @param handler
	 *            主线程的Handler
	 * @param taskSerialNo
	 *            任务序号
	 */
	public MessageAction(Handler handler, int taskSerialNo){
		this.mHandler = handler;
		this.mTaskSerialNo = taskSerialNo;
	}

	/**
	 * 把消息送到主线程，由callBack处理
	 * 
	 * @param msgId
	 *            消息号
	 * @param data
	 *            数据，可为null
	 * @param callBack
	 *            主线程中的回调
	 */
	public void transferAction(int msgId, Bundle data, CallBack.MessageCallBack callBack){
		// Packs the message id into what, the task serial into arg1 and the callback into obj;
		// arg2 is always 0.
		Message msg = mHandler.obtainMessage(msgId, mTaskSerialNo, 0, callBack);
		msg.setData(data);
		// The message is queued to the Handler's looper, so the callback runs on that thread
		// rather than the caller's.
		mHandler.sendMessage(msg);
	}
}
