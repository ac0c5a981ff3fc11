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

	private int ketype;

	private boolean isshow;

	public boolean isshow() {
		return isshow;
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

		// ketype keeps the requested type, so ischagetype compares against 4, not 3. Type 4 is
		// built as manager type 3 with the flag on, and every other type is passed through with
		// the flag off.
		ketype = (short) appMsg.getMessage().optInt("keyboardType", 1);
		if (4 == ketype) {
			mManager = new KeyboardManager(activity, (short) 3, true);
		} else {
			mManager = new KeyboardManager(activity, (short) ketype, false);
		}
		mManager.setExportActionListener(mKeyboardActionListener);
	}

	public void setmAppMsg(AppMsg mAppMsg) {
		this.mAppMsg = mAppMsg;
	}

	final void callbackKeyEvent(int key) {

		String source = "";
		if (mAppMsg.getMessage() != null) {
			source = mAppMsg.getMessage().optString("source", "");
		}
		JSONObject json = mAppMsg.getMessage();
		try {
			// A positive key is sent as the character it encodes, e.g. 65 becomes "A". Zero and
			// negative keys go through the table.
			if (key > 0) {
				json.put("keyCode", String.valueOf((char) key));
			} else {
				String returnkey = "";
				switch (key) {
				case OnKeyboardActionListener.KEY_CODE_300:
					returnkey = "300";
					break;
				case OnKeyboardActionListener.KEY_CODE_002:
					returnkey = "002";
					break;
				case OnKeyboardActionListener.KEY_CODE_000:
					returnkey = "000";
					break;
				case OnKeyboardActionListener.KEY_CODE_601:
					returnkey = "601";
					break;
				case OnKeyboardActionListener.KEY_CODE_600:
					returnkey = "600";
					break;
				// Both hide and done close the keyboard first, which sends 10010, and both are
				// reported as the done key.
				case OnKeyboardActionListener.KEY_CODE_HIDE:
				case OnKeyboardActionListener.KEY_CODE_DONE:
					dismiss();
					returnkey = String.valueOf(OnKeyboardActionListener.KEY_CODE_DONE);
					break;
				default:
					returnkey = String.valueOf(key);
					break;
				}
				json.put("keyCode", returnkey);
			}
		} catch (JSONException e) {
		}

		// keyCode is written into the JSON of the current show message itself, so each key
		// overwrites the previous value in that object.
		AppMsg appMsg = new AppMsg(source, String.valueOf(50212), json);
		mAppControl.sendMessage(appMsg);
	}

	public void show() {
		isshow = true;
		mManager.show();
	}

	public boolean ischagetype(int ketypechange) {

		if (ketypechange != ketype) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sends no 10010 and leaves isshow set. The caller discards this instance afterwards.
	 */
	public void dismissQuite() {
		mManager.dismiss();
	}

	public void dismiss() {
		isshow = false;
		mManager.dismiss();
		String source = "";
		if (mAppMsg.getMessage() != null) {
			source = mAppMsg.getMessage().optString("source", "");
		}
		AppMsg appMsg = new AppMsg(source, String.valueOf(10010), null);
		mAppControl.sendMessage(appMsg);
	}

}
