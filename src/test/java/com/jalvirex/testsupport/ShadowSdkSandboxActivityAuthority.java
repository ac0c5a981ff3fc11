/*
 * Shadow that answers every SDK-sandbox check with false, whatever the context and intent, so each
 * intent checked through it is treated as an ordinary activity intent.
 */
package com.jalvirex.testsupport;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * 宿主部分：本机没有SDK沙箱，LocalActivityManager启动子Activity时的判断一律为否
 */
@Implements(SdkSandboxActivityAuthority.class)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent){
		return false;
	}
}
