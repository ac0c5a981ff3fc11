/*
 * Hosts a content view and up to two menus, identified by LayoutParams.role rather than by child
 * order, and slides the content sideways to reveal one menu. Every movement goes through mOffset:
 * setOffset translates the content and shows only the revealed menu, and updateState maps the
 * resting offset to a state and reports changes. Offsets come from open and close, either at once
 * or animated by mSettleRunnable with the Scroller, or from drags detected in the touch methods.
 * Menus stay fixed at the left or right edge beneath the content.
 */
package com.jalvirex.android.base.views.slidemenu;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑菜单，包含主视图(role 0)、左侧菜单(role 1)与右侧菜单(role 2)<br>
 * 通过open/close或水平拖动主视图打开、关闭菜单，状态变化时通知OnSlideStateChangeListener
 */
public class SlideMenu extends ViewGroup {

	/** 菜单关闭 */
	public static final int STATE_CLOSE = 1;
	/** 左侧菜单打开 */
	public static final int STATE_OPEN_LEFT = 2;
	/** 右侧菜单打开 */
	public static final int STATE_OPEN_RIGHT = 4;

	/**
	 * Animation length in milliseconds.
	 */
	private static final int DURATION = 250;

	private final Scroller mScroller;
	private final int mTouchSlop;
	/** 不拦截触摸的区域（屏幕坐标），从这里开始的触摸不用于滑动 */
	private final RectF mNonInterceptArea = new RectF();
	private OnSlideStateChangeListener mOnSlideStateChangeListener;

	/** 主视图的水平偏移，大于0露出左侧菜单，小于0露出右侧菜单 */
	private int mOffset = 0;
	private int mState = STATE_CLOSE;

	private float mDownX;
	private float mDownY;
	/**
	 * The value of mOffset when the drag started; each move adds the finger's travel since then.
	 */
	private int mDownOffset;
	/** 本次触摸能否用于滑动 */
	private boolean mSlidable;
	private boolean mDragging;

	/** 动画：每帧按Scroller移动主视图，结束时报告状态 */
	private final Runnable mSettleRunnable = new Runnable() {
		@Override
		public void run() {
			// Frames are reposted about every 16 ms. Each frame reports its offset fraction, and
			// the state is reported only once the Scroller finishes.
			mScroller.computeScrollOffset();
			setOffset(mScroller.getCurrX());
			if (mScroller.isFinished()) {
				updateState();
			} else {
				postDelayed(this, 16);
			}
		}
	};

	public SlideMenu(Context context) {
		super(context);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 打开菜单
	 * @param isSlideLeft true主视图左移打开右侧菜单，false主视图右移打开左侧菜单
	 * @param animated 是否动画
	 */
	public void open(boolean isSlideLeft, boolean animated) {
		if (isSlideLeft) {
			// A negative target moves the content left by the right menu's width; with no right
			// menu the width is 0, so this just closes.
			smoothTo(-getMenuWidth(LayoutParams.ROLE_SECONDARY_MENU), animated);
		} else {
			smoothTo(getMenuWidth(LayoutParams.ROLE_PRIMARY_MENU), animated);
		}
	}

	/**
	 * 关闭菜单
	 * @param animated 是否动画
	 */
	public void close(boolean animated) {
		smoothTo(0, animated);
	}

	public RectF getNonInterceptArea() {
		return mNonInterceptArea;
	}

	public void setOnSlideStateChangeListener(OnSlideStateChangeListener listener) {
		mOnSlideStateChangeListener = listener;
	}

	private View findChildByRole(int role) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (((LayoutParams) child.getLayoutParams()).role == role) {
				return child;
			}
		}
		return null;
	}

	/** 菜单宽度，没有该菜单时为0 */
	private int getMenuWidth(int role) {
		View menu = findChildByRole(role);
		if (menu == null) {
			return 0;
		}
		// A positive width set in the layout params wins; MATCH_PARENT or WRAP_CONTENT fall back
		// to the measured width, which is 0 before the first measure.
		int width = menu.getLayoutParams().width;
		return width > 0 ? width : menu.getMeasuredWidth();
	}

	private void smoothTo(int target, boolean animated) {
		// Any running animation is dropped first so two settle loops never run together. With no
		// animation, or when already at the target, the offset is set at once.
		removeCallbacks(mSettleRunnable);
		mScroller.abortAnimation();
		if (animated && target != mOffset) {
			mScroller.startScroll(mOffset, 0, target - mOffset, 0, DURATION);
			post(mSettleRunnable);
		} else {
			setOffset(target);
			updateState();
		}
	}

	private void setOffset(int offset) {
		mOffset = offset;
		applyOffset();
		if (mOnSlideStateChangeListener != null) {
			// The fraction uses the menu on the side the offset points to; for example, offset
			// -150 with a 300 px right menu reports -0.5, and zero reports 0.
			int menuWidth = getMenuWidth(offset >= 0 ? LayoutParams.ROLE_PRIMARY_MENU : LayoutParams.ROLE_SECONDARY_MENU);
			mOnSlideStateChangeListener.onSlideOffsetChange(menuWidth == 0 ? 0 : (float) offset / menuWidth);
		}
	}

	/** 移动主视图，只显示露出的菜单 */
	private void applyOffset() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int role = ((LayoutParams) child.getLayoutParams()).role;
			if (role == LayoutParams.ROLE_CONTENT) {
				child.setTranslationX(mOffset);
			} else {
				// Menus are hidden with INVISIBLE, not GONE, so they keep their layout while
				// covered.
				boolean shown = role == LayoutParams.ROLE_PRIMARY_MENU ? mOffset > 0 : mOffset < 0;
				child.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	private void updateState() {
		// Any nonzero offset counts as open on its side; listeners hear only real changes of
		// state.
		int state = mOffset > 0 ? STATE_OPEN_LEFT : (mOffset < 0 ? STATE_OPEN_RIGHT : STATE_CLOSE);
		if (state != mState) {
			mState = state;
			if (mOnSlideStateChangeListener != null) {
				mOnSlideStateChangeListener.onSlideStateChange(state);
			}
		}
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		// A touch can slide only when at least one menu exists and the press is outside the
		// non-intercept area.
		mSlidable = (findChildByRole(LayoutParams.ROLE_PRIMARY_MENU) != null
				|| findChildByRole(LayoutParams.ROLE_SECONDARY_MENU) != null)
				&& !mNonInterceptArea.contains(ev.getRawX(), ev.getRawY());
	}

	/** 水平移动超过touch slop时开始拖动 */
	private boolean checkDrag(MotionEvent ev) {
		if (!mDragging && mSlidable) {
			float dx = ev.getX() - mDownX;
			// A drag needs horizontal travel beyond the slop and larger than the vertical travel,
			// so vertical scrolling stays with the content. Resetting mDownX at that moment avoids
			// a jump by the slop distance, and the parent is asked not to take the gesture.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
				mDragging = true;
				removeCallbacks(mSettleRunnable);
				mScroller.abortAnimation();
				mDownX = ev.getX();
				mDownOffset = mOffset;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				// 菜单打开时按在主视图上：由侧滑菜单处理（拖动或点击关闭）
				return mSlidable && mOffset != 0 && ev.getX() >= mOffset && ev.getX() < getWidth() + mOffset;
			case MotionEvent.ACTION_MOVE:
				return checkDrag(ev);
			default:
				return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				return mSlidable;
			case MotionEvent.ACTION_MOVE:
				if (checkDrag(ev)) {
					// The offset is clamped to [-right width, left width]; for example, with a 300
					// px left menu and no right menu, a +400 drag stops at 300 and any leftward
					// drag stops at 0.
					int offset = mDownOffset + (int) (ev.getX() - mDownX);
					offset = Math.min(offset, getMenuWidth(LayoutParams.ROLE_PRIMARY_MENU));
					offset = Math.max(offset, -getMenuWidth(LayoutParams.ROLE_SECONDARY_MENU));
					setOffset(offset);
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					// 松手时拖过菜单一半则打开，否则关闭
					int left = getMenuWidth(LayoutParams.ROLE_PRIMARY_MENU);
					int right = getMenuWidth(LayoutParams.ROLE_SECONDARY_MENU);
					// For example, with a 300 px left menu, releasing at 160 gives 320 > 300 and
					// opens it, while 140 closes it. ACTION_CANCEL also settles this way.
					if (mOffset * 2 > left && mOffset > 0) {
						smoothTo(left, true);
					} else if (-mOffset * 2 > right && mOffset < 0) {
						smoothTo(-right, true);
					} else {
						smoothTo(0, true);
					}
				} else if (mOffset != 0) {
					close(true);
				}
				mDragging = false;
				return true;
			default:
				return true;
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// 菜单放在主视图之下
		if (params instanceof LayoutParams && ((LayoutParams) params).role != LayoutParams.ROLE_CONTENT) {
			// Menus are inserted at index 0 so they draw beneath the content.
			index = 0;
		}
		super.addView(child, index, params);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			if (lp.role == LayoutParams.ROLE_CONTENT) {
				// 主视图总是占满侧滑菜单
				child.measure(widthSpec, heightSpec);
			} else {
				// Menus are measured from their own width and height params against the exact
				// container size.
				child.measure(getChildMeasureSpec(widthSpec, 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childWidth = child.getMeasuredWidth();
			int role = ((LayoutParams) child.getLayoutParams()).role;
			// The right menu is pinned to the right edge, and the left menu and content to the
			// left; after that only the content moves, by translation.
			int left = role == LayoutParams.ROLE_SECONDARY_MENU ? width - childWidth : 0;
			child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
		}
		// Reapplied after every layout so translation and menu visibility stay in step with
		// mOffset for new or re-laid-out children.
		applyOffset();
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, LayoutParams.ROLE_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Foreign params keep their size but become content, so adding a view without a role makes
		// it the content.
		return new LayoutParams(p.width, p.height, LayoutParams.ROLE_CONTENT);
	}

	/**
	 * 侧滑菜单子视图的布局参数，role指明子视图的角色
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		/** 主视图 */
		public static final int ROLE_CONTENT = 0;
		/** 左侧菜单 */
		public static final int ROLE_PRIMARY_MENU = 1;
		/** 右侧菜单 */
		public static final int ROLE_SECONDARY_MENU = 2;

		public int role;

		public LayoutParams(int width, int height, int role) {
			super(width, height);
			this.role = role;
		}
	}

	/**
	 * 侧滑状态监听
	 */
	public interface OnSlideStateChangeListener {

		/**
		 * 状态变化
		 * @param state 1关闭，2左侧菜单打开，4右侧菜单打开
		 */
		void onSlideStateChange(int state);

		/**
		 * 主视图偏移变化
		 * @param offset 偏移占所露菜单宽度的比例，正数为左侧菜单，负数为右侧菜单
		 */
		void onSlideOffsetChange(float offset);
	}
}
