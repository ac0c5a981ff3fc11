/*
 * Drives the WeChat entry activity the way WeChat would, by an explicit component name under the
 * package's wxapi path, and checks what each request leaves behind. request() resolves that name
 * through the package manager and requires the match to be exported. It then builds the class the
 * manifest entry points to through create, so the handler's onCreate runs the command at once. The
 * tests then read the latest toast and the next started activity.
 */
package com.jalvirex.android.test.ui.activitys;

import static cn.sharesdk.wechat.utils.WechatHandlerActivity.COMMAND_GET_MESSAGE;
import static cn.sharesdk.wechat.utils.WechatHandlerActivity.COMMAND_SHOW_MESSAGE;
import static cn.sharesdk.wechat.utils.WechatHandlerActivity.EXTRA_COMMAND;
import static cn.sharesdk.wechat.utils.WechatHandlerActivity.EXTRA_DESCRIPTION;
import static cn.sharesdk.wechat.utils.WechatHandlerActivity.EXTRA_EXT_INFO;
import static cn.sharesdk.wechat.utils.WechatHandlerActivity.EXTRA_MEDIA_TYPE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.sharesdk.wechat.utils.WXAppExtendObject;

import com.jalvirex.android.app_engine.engine.AppEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void getMessageToastsAndOpensApp() {
		WXEntryActivity entry = request(new Intent().putExtra(EXTRA_COMMAND, COMMAND_GET_MESSAGE).putExtra(EXTRA_DESCRIPTION, "d"));
		assertEquals("0 : d", ShadowToast.getTextOfLatestToast());
		// Besides the toast, a get-message request must start AppEngine; the shadow hands back the
		// queued intent of the first activity the entry started.
		Intent launch = shadowOf(entry).getNextStartedActivity();
		assertEquals(AppEngine.class.getName(), launch.getComponent().getClassName());
	}

	@Test
	public void showMessageToastsAppExtendInfoOnly() {
		// Media type 2 is neither 0 nor WXAppExtendObject.TYPE, so the handler stub gives the
		// message a bare media object with no extInfo, and no toast may appear.
		request(new Intent().putExtra(EXTRA_COMMAND, COMMAND_SHOW_MESSAGE).putExtra(EXTRA_MEDIA_TYPE, 2).putExtra(EXTRA_EXT_INFO, "x"));
		assertNull(ShadowToast.getLatestToast());

		// With WXAppExtendObject.TYPE the stub builds an app-extend object carrying extInfo
		// "info", and exactly that text must be toasted.
		request(new Intent().putExtra(EXTRA_COMMAND, COMMAND_SHOW_MESSAGE).putExtra(EXTRA_MEDIA_TYPE, WXAppExtendObject.TYPE).putExtra(EXTRA_EXT_INFO, "info"));
		assertEquals("info", ShadowToast.getTextOfLatestToast());
	}

	/** 像微信一样按 应用包名.wxapi.WXEntryActivity 启动 */
	private static WXEntryActivity request(Intent intent) {
		// resolveActivity gives null when no manifest entry matches this package and class, and
		// reading activityInfo on the next line then throws.
		intent.setClassName("com.chinastock.mall", "com.chinastock.mall.wxapi.WXEntryActivity");
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
		// WeChat starts the entry from another app, so an entry that is not exported would never
		// be reachable.
		assertTrue(info.exported);
		try {
			// targetActivity names the class behind the manifest alias; the alias name itself is
			// not a class that can be built.
			Class<? extends Activity> cls = Class.forName(info.targetActivity).asSubclass(Activity.class);
			return (WXEntryActivity) Robolectric.buildActivity(cls, intent).create().get();
		} catch (ClassNotFoundException e) {
			// A missing target class fails the test as an assertion rather than a checked
			// exception.
			throw new AssertionError(e);
		}
	}
}
