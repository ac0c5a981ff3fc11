/*
 * Checks that callMessage on the home module's "external" object maps page function numbers to
 * engine messages with visible effects: switching module, opening the slide menu, a toast, and
 * exit. Query numbers return JSON directly, and malformed input gives null. The WebView is read
 * reflectively from home's appView field.
 */
package com.jalvirex.android.test.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalvirex.android.app_engine.basic.BasicJSInterface;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.base.views.slidemenu.SlideMenu;
import com.jalvirex.testsupport.TestApp;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MsgIdMappingJSInterfaceTest {

	/** 页面的external.callMessage：50002/50003/59000/59001映射为引擎消息，函数号同步返回结果，错误的JSON被忽略 */
	@Test
	public void pageMessagesAreMappedAndRouted() throws Exception {
		AppEngine engine = TestApp.start();
		WebView page = ReflectionHelpers.getField(TestApp.module("home"), "appView");
		BasicJSInterface external = (BasicJSInterface) shadowOf(page).getJavascriptInterface("external");
		// common's decor view is taken before the switch so its attachment can be checked
		// afterwards.
		View common = ((Activity) TestApp.module("common")).getWindow().getDecorView();
		// WebView只向页面公开带@JavascriptInterface的方法
		assertTrue(external.getClass().getMethod("callMessage", String.class).isAnnotationPresent(JavascriptInterface.class));

		// 50002 -> 1000 打开模块
		assertEquals("", external.callMessage("{\"funcNo\":\"50002\",\"moduleName\":\"common\"}"));
		// After 50002, home's decor view is detached and common's sits in a ViewGroup, which shows
		// the switch.
		assertNull(((Activity) TestApp.module("home")).getWindow().getDecorView().getParent());
		assertTrue(common.getParent() instanceof ViewGroup);

		// 50003 -> 1001 打开侧滑菜单
		SlideMenu slideMenu = (SlideMenu) engine.getMainView().getParent();
		// The menu gets a 200 px wide child, so opening it moves the main view by 200; idling for
		// 1 s lets the animation finish.
		slideMenu.addView(new View(engine), new SlideMenu.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		external.callMessage("{\"funcNo\":\"50003\",\"type\":\"open\"}");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(200f, engine.getMainView().getTranslationX(), 0);

		// 59001 -> 1005 提示
		external.callMessage("{\"funcNo\":\"59001\",\"content\":\"from page\"}");
		assertEquals("from page", ShadowToast.getTextOfLatestToast());

		// 函数号直接返回结果
		JSONObject name = new JSONObject(external.callMessage("{\"funcNo\":\"50011\"}"));
		assertEquals("示例商城", name.getJSONArray("results").getJSONObject(0).getString("appName"));

		// 不是JSON的参数按{}处理：没有消息号，没有回答
		assertNull(external.callMessage("{funcNo:"));

		// 59000 -> 1006 退出
		assertTrue(TestApp.exitCalled(() -> external.callMessage("{\"funcNo\":\"59000\"}")));
	}
}
