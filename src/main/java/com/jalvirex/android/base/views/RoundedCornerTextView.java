/*
 * Gives a TextView a rounded, coloured background drawn from one GradientDrawable. The radius
 * setter converts dp to pixels, and both setters invalidate so the change shows on the next draw.
 */
package com.jalvirex.android.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.jalvirex.android.app_engine.utils.ScreenUtils;

/**
 * 该类为带圆角背景的TextView
 */
public class RoundedCornerTextView extends TextView {

	private GradientDrawable mRoundedCornerBG = new GradientDrawable();

	public RoundedCornerTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 绘圆角背景
		mRoundedCornerBG.setBounds(0, 0, getWidth(), getHeight());
		// Bounds are reset on every draw so the background follows size changes; drawing it before
		// super keeps the text on top.
		mRoundedCornerBG.draw(canvas);
		super.onDraw(canvas);
	}

	public void setCornerRadius(int radius) {
		mRoundedCornerBG.setCornerRadius(ScreenUtils.dpToPx(getContext(), radius));
		invalidate();
	}

	public void setRoundedCornerBgColor(int color) {
		mRoundedCornerBG.setColor(color);
		invalidate();
	}
}
