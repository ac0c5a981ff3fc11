/*
 * Acts as a module that shows and hides a floating keyboard in response to app messages. `init`
 * must run first, because it fetches the `IAppControl` that every keyboard branch sends through.
 * Message 50210 keeps the request, sends 10009 back to the requesting source and then shows a
 * `KeyboardServiceImpl`. An existing instance is reused when the keyboard type is the same.
 * Message 50211 dismisses the keyboard, which sends 10010, and drops the instance. `onCallMessage`
 * only forwards to `onMessage` and always returns null.
 */
package com.jalvirex.android.app_engine.basic;

import android.os.Bundle;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import com.jalvirex.android.app_engine.basic.common.KeyboardServiceImpl;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.TKActivity;
import com.jalvirex.android.app_engine.interfaces.IAppContext;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.android.app_engine.interfaces.IModule;

import org.json.JSONException;

public class BasicGeneralActivity extends TKActivity implements IModule {

	private InputMethodManager mInputMethodManager;

	private IAppControl mAppControl;

	private AppMsg mLastKeyboardMsg;
	private Handler mHandler;

	private KeyboardServiceImpl mKeyboardService;

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		mInputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

		mHandler = new Handler();
	}
	
	public void onLoad() {
		
	}

	public String onCallMessage(AppMsg msg) {
		onMessage(msg);
		return null;
	}

	public void onMessage(AppMsg appMsg) {
		if (appMsg != null) {
			// Stays 0 when the id is null or not numeric, so neither case matches and the message
			// is ignored.
			int message = 0;
			try {
				message = Integer.valueOf(appMsg.getMsgId());
			} catch (NumberFormatException e) {
			}
			System.out.print("aaaaa" + message);
			switch (message) {
			case 50210: // 弹起键盘
				// Stored before the type check, so it is updated even when type 9 is then skipped.
				mLastKeyboardMsg = appMsg;
				// A missing keyboardType counts as type 1.
				short type = (short) appMsg.getMessage().optInt("keyboardType", 1);
				if (9 != type) {
					try {
						// `getString` throws when "source" is absent; the exception is only
						// printed and the keyboard is still shown.
						AppMsg sendMsg = new AppMsg(appMsg.getMessage().getString("source"), "10009", null);
						mAppControl.sendMessage(sendMsg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The first request builds the service from the stored message.
					if (mKeyboardService == null) {
						mKeyboardService = new KeyboardServiceImpl(this, mAppControl, mLastKeyboardMsg);
						mKeyboardService.show();
					} else {
					
						// A different type needs a new manager, so the old one is closed with
						// dismissQuietly, which sends no close message. The same type keeps the
						// instance and only swaps the message that key replies go to.
						if (mKeyboardService.isChangeType(type)) {
							mKeyboardService.dismissQuietly();
							mKeyboardService = null;
							mKeyboardService = new KeyboardServiceImpl(this, mAppControl, mLastKeyboardMsg);
							
							mKeyboardService.show();
						} else {
							mKeyboardService.setAppMsg(mLastKeyboardMsg);
							if (!mKeyboardService.isShow()) {
								mKeyboardService.show();
							}
						}
					}
				}
				break;
			case 50211: // 关闭键盘
				if (mKeyboardService != null) {
					mKeyboardService.dismiss();
					// Cleared so that the next 50210 builds a fresh service instead of reusing a
					// dismissed one.
					mKeyboardService = null;
				}
				break;
			}
		}
	}

	@Override
	public boolean init(IAppContext context) {
		// Every keyboard branch in `onMessage` dereferences this, so `init` has to run before any
		// message arrives.
		mAppControl = (IAppControl) context.queryInterface(this, IID.IID_IAppControl);
		return false;
	}

	public void onUnload() {

	}

	@Override
	protected void findViews() {

	}

	@Override
	protected void setListeners() {

	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}


	


}
