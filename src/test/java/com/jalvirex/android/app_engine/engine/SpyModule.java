/*
 * A test module activity that is put straight into the app's module instance map under a given
 * name, without going through engine startup. onMessage records each message id and the thread it
 * ran on, and onCallMessage answers "answer <id>"; init, onLoad and onUnload do nothing.
 */
package com.jalvirex.android.app_engine.engine;

import android.app.Activity;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.testsupport.TestApp;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * 测试用模块：登记到应用的模块实例Map中，记录收到的消息及所在线程，同步消息回答"answer id"
 */
public class SpyModule extends Activity implements IModule {

	/**
	 * Message ids in order of arrival, read by the tests through toString.
	 */
	final List<String> mMessages = new ArrayList<>();
	/**
	 * Overwritten on each message, so it holds the thread of the last one.
	 */
	Thread mThread;

	static SpyModule register(String name){
		// get() returns the activity without running its lifecycle callbacks.
		SpyModule spy = Robolectric.buildActivity(SpyModule.class).get();
		TestApp.app().getModuleInstanceMap().put(name, spy);
		return spy;
	}

	public boolean init(IAppContext context){
		return true;
	}

	public void onLoad(){}

	public void onUnload(){}

	/**
	 * Runs for both targeted and broadcast messages.
	 */
	public void onMessage(AppMsg msg){
		mMessages.add(msg.getMsgId());
		mThread = Thread.currentThread();
	}

	public String onCallMessage(AppMsg msg){
		return "answer " + msg.getMsgId();
	}
}
