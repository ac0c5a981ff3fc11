package com.jalvirex.testsupport;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * 宿主部分：ActivityGroup用真实的getCurrentActivity（取自其LocalActivityManager），
 * getParent同ShadowChildActivity
 */
@Implements(ActivityGroup.class)
public class ShadowChildActivityGroup extends ShadowChildActivity {
}
