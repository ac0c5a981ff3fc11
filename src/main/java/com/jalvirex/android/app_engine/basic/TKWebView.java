/*
 * A WebView that calls a registered listener once, from the first `onMeasure` that runs after the
 * listener is set. The constructor's own measure pass runs while no listener is set, so it
 * triggers nothing.
 */
package com.jalvirex.android.app_engine.basic;

import android.content.Context;
import android.webkit.WebView;

/**
 * 可设置测量完成监听的WebView
 */
public class TKWebView extends WebView {
	public TKWebView(Context context) {
		super(context);
		measure(MeasureSpec.AT_MOST, MeasureSpec.AT_MOST);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!mIsMeasureFinishListenerCalled && mFinishListener != null) {
			mFinishListener.onFinish();
			mIsMeasureFinishListenerCalled = true;
		}
	}
	
	public void setOnMeasureFinishListener(OnMeasureFinishListener listener) {
		mFinishListener = listener;
	}
	
	private OnMeasureFinishListener mFinishListener = null;
	/**
	 * Never reset, so a listener set after the first callback has fired is not called.
	 */
	private boolean mIsMeasureFinishListenerCalled = false;

	/**
	 * 测量完成时的回调
	 */
	public interface OnMeasureFinishListener {
		public void onFinish();
	}
}
