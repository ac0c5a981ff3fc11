/*
 * Records the raw screen point of each ACTION_DOWN and then dispatches the event unchanged. Moves
 * and extra pointers leave touchPoint as it is.
 */
package com.jalvirex.android.base.views;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 网页的根布局，记录最后一次按下的屏幕坐标，供弹出键盘时判断是否需要上移网页
 */
public class IMELinearLayoutForWeb extends LinearLayout {

	/** 最后一次按下的点（屏幕坐标） */
	public PointF touchPoint = new PointF();

	public IMELinearLayoutForWeb(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
			touchPoint.set(ev.getRawX(), ev.getRawY());
		}
		return super.dispatchTouchEvent(ev);
	}
}
