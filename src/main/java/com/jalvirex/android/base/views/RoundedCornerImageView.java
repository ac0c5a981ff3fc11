/*
 * An ImageView that paints a rounded-corner GradientDrawable behind its image. The setters fix the
 * drawable's radius, color and alpha. onDraw then raises the padding so the image sits inside the
 * corners, draws the drawable over the whole view, and lets ImageView draw the image on top.
 */
package com.jalvirex.android.base.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalvirex.android.app_engine.utils.ScreenUtils;

/**
 * 该类为带圆角背景的ImageView
 */
public class RoundedCornerImageView extends ImageView {

    /**
     * Shared by the setters and onDraw, so its radius, color and alpha persist from one draw to
     * the next.
     */
    private GradientDrawable mRoundedCornerBG = new GradientDrawable();
    /**
     * Radius in pixels after dp conversion; 0 keeps square corners and leaves the padding and
     * background alone.
     */
    private int mCornerRadius = 0;

    public RoundedCornerImageView(Context context) {
        super(context);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 如果四边padding小于圆角，则自动增大padding值
        int bottomPadding = getPaddingBottom();
        int rightPadding = getPaddingRight();
        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        // Each side is raised to at least the radius: with a 12px radius, a padding of 4px becomes
        // 12px and a padding of 20px stays 20px.
        bottomPadding = bottomPadding < mCornerRadius ? mCornerRadius : bottomPadding;
        leftPadding = leftPadding < mCornerRadius ? mCornerRadius : leftPadding;
        rightPadding = rightPadding < mCornerRadius ? mCornerRadius : rightPadding;
        topPadding = topPadding < mCornerRadius ? mCornerRadius : topPadding;
        this.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        if (mCornerRadius > 0) {
            setBackgroundColor(Color.TRANSPARENT); // 当圆角背景和背景颜色冲突时，圆角背景会被覆盖
        }
        // Bounds are reset on every draw so the background follows size changes, and drawing it
        // before super.onDraw keeps the image above it.
        mRoundedCornerBG.setBounds(0, 0, getWidth(), getHeight());
        // 绘圆角背景
        mRoundedCornerBG.draw(canvas);
        super.onDraw(canvas);
    }

    public void setCornerRadius(int radius) {
        // The argument is in dp and is converted to pixels before both the field and the drawable
        // use it.
        mCornerRadius = (int) ScreenUtils.dpToPx(getContext(), radius);
        mRoundedCornerBG.setCornerRadius(mCornerRadius);
    }

    public void setRoundedCornerBgAlpha(int alpha) {
        mRoundedCornerBG.setAlpha(alpha);
    }

    public void setRoundedCornerBgColor(int color) {
        mRoundedCornerBG.setColor(color);
    }
}
