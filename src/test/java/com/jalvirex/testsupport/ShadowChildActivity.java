/*
 * Shadow for every Activity whose getParent falls back to the real activity's mParent field when
 * Robolectric's shadow gives none, so children hosted by an ActivityGroup can reach their group.
 */
package com.jalvirex.testsupport;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * 宿主部分：ActivityGroup中的子Activity通过getParent()取得其所在的ActivityGroup
 */
@Implements(Activity.class)
public class ShadowChildActivity extends ShadowActivity {

	@Implementation
	protected Activity getParent(){
		Activity parent = super.getParent();
		return parent != null ? parent : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
	}
}
