/*
 * Bridges a web page module to the app engine. It registers a JavaScript interface over the
 * engine's app control, turns the back key into engine messages, and reacts to engine messages by
 * id. While the soft keyboard is reported open, it hides it again and again from a Timer thread.
 * The keyboardOpen flag set here decides what the back key sends. Subclasses override
 * onCallMessage to answer page requests.
 */
package com.jalvirex.android.test.ui.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.TKWebActivity;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IModule;
import com.jalvirex.android.test.others.MsgIdMappingJSInterface;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WebModuleActivity extends TKWebActivity implements IModule
{
	private IAppControl appControl;
	private InputMethodManager inputMethodManager = null;
	private Timer timer = null;
	private TimerTask keyboardTask = null;
	private boolean keyboardOpen = false;
	
	@Override
    public boolean init(IAppContext context)
	{
		// Stores the engine control used by every sendMessage call below. onCreate hands it to the
		// JavaScript interface, so init has to run before onCreate for that interface to receive
		// it.
		appControl = (IAppControl) (context.queryInterface(this, IID.IID_IAppControl));
		return true;
	}
	
	@Override
	protected void setListeners() {}

	@Override
	protected void initViews() {}

	@Override
	protected void initData() {}

	@Override
	protected void findViews() {}
	
	@Override
	public void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addJavascriptInterface(new MsgIdMappingJSInterface(this, appControl));
		
		timer = new Timer();
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public String onCallMessage(AppMsg msg)
	{
		return null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			//返回键
			callMessage(new AppMsg("", "", "59100", null));
			
			// With the keyboard open, back sends 50211 to the common module and only clears the
			// flag; otherwise it asks the engine to handle back. Both paths return true, so the
			// system's own back handling does not run.
			if (keyboardOpen) {
				//软键盘打开时按返回键
				AppMsg msg = new AppMsg("common", "", "50211", null);
				appControl.sendMessage(msg);
				
				keyboardOpen = false;
			} else {
				sendBackKeyEvent();
			}
			
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onLoad() {}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops any keyboard task along with its timer; a cancelled Timer cannot schedule again.
		timer.cancel();
	}

	@Override
	public void onUnload() {}
	
	@Override
    public void onMessage(AppMsg msg)
	{
		if(msg != null) {
			int msgId = 0;
			try {
				// A non-numeric id is printed and leaves msgId at 0, which matches no case.
				msgId = Integer.valueOf(msg.getMsgId());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			switch (msgId)
			{
			case 50212:
				callMessage(msg);
				break;
			case 10009:
				keyboardOpen = true;
				onSoftKeyboardOpen();
				
				if (null != keyboardTask) {
					keyboardTask.cancel();
				}
				// A cancelled TimerTask cannot be scheduled again, so each open creates a new
				// task. It starts after 100 ms and repeats every 100 ms until 10010 or the next
				// 10009 cancels it.
				keyboardTask = new KeyboardHideTask(this);
				timer.schedule(keyboardTask, 100, 100);
				break;
			case 10010:
				keyboardOpen = false;
				onSoftKeyboardClose();
				
				if (null != keyboardTask){
					keyboardTask.cancel();
				}
				break;
			case 10003:
				callMessage(new AppMsg("", "", "59100", null));
				break;
			default:
				break;
			}
		}
    }
	
	/**
	 * Runs on the timer thread; the window token comes from the decor view, so no view needs focus.
	 */
	void hideSoftKeyboard()
	{
		//隐藏虚拟键盘  
		inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void sendBackKeyEvent()
	{
		JSONObject data = new JSONObject();
		try {
			data.put("backKeyHandler", "engine");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AppMsg msg = new AppMsg("", "", String.valueOf(1004), data);
		appControl.sendMessage(msg);
	}
	
	protected void sendPluginType(String type) {
		try {
			JSONObject data = new JSONObject();
			data.put("type", type);
			
			AppMsg msg = new AppMsg("originalPlug","", "1002", data);
			appControl.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
