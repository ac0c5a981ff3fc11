/*
 * Builds a ScrollDetectors.ScrollDetector for a given content view.
 */
package com.jalvirex.android.base.views.slidemenu;

import android.view.View;

public interface ScrollDetectorFactory {
    ScrollDetectors.ScrollDetector newScrollDetector(View content);
}
