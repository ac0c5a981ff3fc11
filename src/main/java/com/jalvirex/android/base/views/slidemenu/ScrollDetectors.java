package com.jalvirex.android.base.views.slidemenu;

/**
 * 侧滑菜单的滚动检测器集合
 */
public class ScrollDetectors {

	/**
	 * 滚动检测器，由ScrollDetectorFactory为主视图创建
	 */
	public interface ScrollDetector {
	}
}
