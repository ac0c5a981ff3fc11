/*
 * Shows a RandomDigitalKeyboard at the bottom of the outermost Activity's content view and
 * forwards its key codes to an optional listener. show and dismiss post their work to the main
 * looper, so they can be called from any thread and run in the order they were called. The
 * constructor ignores the type argument.
 */
package com.jalvirex.android.base.keyboard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 键盘管理：在用户看到的界面底部显示键盘，并把按键转给外部监听<br>
 * 模块运行在引擎中时，键盘显示在最顶层的Activity中。目前只有数字键盘，各类型都使用它，random为true时数字键乱序
 */
public class KeyboardManager {

	/** 显示键盘的Activity */
	private Activity mActivity;
	private RandomDigitalKeyboard mKeyboard;
	private OnKeyboardActionListener mExportActionListener;
	/** 显示、关闭按调用顺序在UI线程执行 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public KeyboardManager(Activity activity, short type, boolean random) {
		mActivity = activity;
		// Walks up while the activity is embedded as a child, so the keyboard is attached to the
		// top-level activity.
		while (mActivity.isChild()) {
			mActivity = mActivity.getParent();
		}
		mKeyboard = new RandomDigitalKeyboard(mActivity, random);
		mKeyboard.setOnKeyboardActionListener(new OnKeyboardActionListener() {

			@Override
			public void onKey(int primaryCode) {
				// The listener is read when a key is pressed, so it can be set or replaced after
				// construction; keys are dropped while it is null.
				if (mExportActionListener != null) {
					mExportActionListener.onKey(primaryCode);
				}
			}
		});
	}

	public void setExportActionListener(OnKeyboardActionListener listener) {
		mExportActionListener = listener;
	}

	public void show() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				View view = mKeyboard.getView();
				// The parent check means repeated show calls add the view only once. The height
				// comes from the keyboard view's own layout params, which must already exist.
				if (view.getParent() == null) {
					ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
					content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							view.getLayoutParams().height, Gravity.BOTTOM));
				}
				mKeyboard.show();
			}
		});
	}

	public void dismiss() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				View view = mKeyboard.getView();
				mKeyboard.hide();
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		});
	}
}
