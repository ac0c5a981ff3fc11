/*
 * Wraps a `KeyboardManager` for one keyboard type and turns its key presses into app messages.
 * Each key is written as "keyCode" into the current request's JSON and sent as 50212 to the module
 * named by that request's "source". `setAppMsg` swaps the request, and with it the reply target
 * and payload. `dismiss` sends 10010 to the same source. `mIsShow` is set by `show` and cleared
 * only by `dismiss`.
 */
package com.jalvirex.android.app_engine.basic.common;

import android.app.Activity;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.base.keyboard.KeyboardManager;
import com.jalvirex.android.base.keyboard.OnKeyboardActionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬浮键盘公用ServiceImp类
 */
public class KeyboardServiceImpl {

	private AppMsg mAppMsg;
	private IAppControl mAppControl;
	private OnKeyboardActionListener mKeyboardActionListener;

	private KeyboardManager mManager;

	/**
	 * Compared by `isChangeType`; holds the requested type, not the manager's.
	 */
	private int mKeyboardType;

	private boolean mIsShow;

	public boolean isShow() {
		return mIsShow;
	}

	public KeyboardServiceImpl(Activity activity, IAppControl appControl, AppMsg appMsg) {
		mAppControl = appControl;
		mAppMsg = appMsg;
		mKeyboardActionListener = new OnKeyboardActionListener() {

			@Override
			public void onKey(int key) {
				callbackKeyEvent(key);
			}
		};

		// mKeyboardType keeps the requested type, so isChangeType compares against 4, not 3. Type 4
		// is built as manager type 3 with the flag on, and every other type is passed through with
		// the flag off.
		mKeyboardType = (short) appMsg.getMessage().optInt("keyboardType", 1);
		if (4 == mKeyboardType) {
			mManager = new KeyboardManager(activity, (short) 3, true);
		} else {
			mManager = new KeyboardManager(activity, (short) mKeyboardType, false);
		}
		mManager.setExportActionListener(mKeyboardActionListener);
	}

	public void setAppMsg(AppMsg appMsg) {
		this.mAppMsg = appMsg;
	}

	/**
	 * The keyCode is put into the request's own JSON object, which is then sent as the payload.
	 * Each key overwrites the previous value.
	 */
	final void callbackKeyEvent(int key) {

		String source = "";
		// With no JSON the source stays "".
		if (mAppMsg.getMessage() != null) {
			source = mAppMsg.getMessage().optString("source", "");
		}
		JSONObject json = mAppMsg.getMessage();
		try {
			if (key > 0) {
				// Positive keys are sent as the character with that code, e.g. 65 becomes "A".
				json.put("keyCode", String.valueOf((char) key));
			} else {
				String returnKey = "";
				switch (key) {
				case OnKeyboardActionListener.KEY_CODE_300:
					returnKey = "300";
					break;
				case OnKeyboardActionListener.KEY_CODE_002:
					returnKey = "002";
					break;
				case OnKeyboardActionListener.KEY_CODE_000:
					returnKey = "000";
					break;
				case OnKeyboardActionListener.KEY_CODE_601:
					returnKey = "601";
					break;
				case OnKeyboardActionListener.KEY_CODE_600:
					returnKey = "600";
					break;
				// Both hide and done close the keyboard first, which sends 10010, and both are
				// reported as the done key.
				case OnKeyboardActionListener.KEY_CODE_HIDE:
				case OnKeyboardActionListener.KEY_CODE_DONE:
					dismiss();
					returnKey = String.valueOf(OnKeyboardActionListener.KEY_CODE_DONE);
					break;
				default:
					// Unlisted non-positive codes are sent as their decimal text, e.g. -9 becomes
					// "-9".
					returnKey = String.valueOf(key);
					break;
				}
				json.put("keyCode", returnKey);
			}
		} catch (JSONException e) {
		}

		// Key events use message id 50212, addressed to the request's source.
		AppMsg appMsg = new AppMsg(source, String.valueOf(50212), json);
		mAppControl.sendMessage(appMsg);
	}

	public void show() {
		mIsShow = true;
		mManager.show();
	}

	/**
	 * True for any value different from the stored type, e.g. stored 2 and requested 5 gives true.
	 */
	public boolean isChangeType(int keyboardType) {

		if (keyboardType != mKeyboardType) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends no 10010 and leaves mIsShow set. The caller discards this instance afterwards.
	 */
	public void dismissQuietly() {
		mManager.dismiss();
	}

	/**
	 * Clears `mIsShow`, so a later `isShow` check in the caller will show the keyboard again.
	 */
	public void dismiss() {
		mIsShow = false;
		mManager.dismiss();
		String source = "";
		if (mAppMsg.getMessage() != null) {
			source = mAppMsg.getMessage().optString("source", "");
		}
		AppMsg appMsg = new AppMsg(source, String.valueOf(10010), null);
		mAppControl.sendMessage(appMsg);
	}

}
