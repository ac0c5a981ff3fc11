/*
 * Starts the whole app engine through TestApp and checks startup, switching modules from the
 * bottom menu, skipping undefined menu modules, engine messages 1000 to 1007 and the back key.
 * Modules are activities held by the engine's LocalActivityManager, and the one shown is the
 * window decor view placed in the main activity's mLLContainer; the container and decor helpers
 * read those. Messages go through CoreApplication.sendMessage as an AppMsg with an id and an
 * optional JSON body. Tests that change shared config (the menu definition list, the module
 * definition map) undo the change in a finally block so the entry never stays behind when an
 * assertion fails.
 */
package com.jalvirex.android.app_engine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.basic.BasicGeneralActivity;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.MenuButtonBean;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.base.views.slidemenu.SlideMenu;
import com.jalvirex.android.test.ui.activitys.H5Activity;
import com.jalvirex.testsupport.TestApp;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppEngineTest {

	/** 启动：两个菜单模块登记并初始化，主界面容器显示首页模块，2002只在首次onResume时广播 */
	@Test
	public void startShowsHomeModuleAndAnnouncesLoadOnce(){
		// The spy is registered before start so it is present for the 2002 broadcast.
		SpyModule spy = SpyModule.register("spy");
		AppEngine engine = TestApp.start();
		assertTrue(TestApp.module("home") instanceof H5Activity);
		assertTrue(TestApp.module("common") instanceof BasicGeneralActivity);
		assertEquals("home", engine.getMenu().getCurrentModule());
		assertEquals(1, container(engine).getChildCount());
		assertSame(decor("home"), container(engine).getChildAt(0));
		// 首页模块加载页面时关闭了菜单栏
		assertEquals(View.GONE, engine.getMenu().getMenuBar().getVisibility());
		// A second pause and resume must not send 2002 again; frequency counts exactly one.
		engine.onPause();
		engine.onResume();
		assertEquals(1, Collections.frequency(spy.mMessages, "2002"));
	}

	/** 底部菜单：选中按钮切换容器中的模块，停止离开的模块、恢复新模块 */
	@Test
	public void menuSwitchesModulesWithTheirLifecycle(){
		AppEngine engine = TestApp.start();
		Menu menu = engine.getMenu();
		// Button 0 is the home module; button 1 exists but is hidden.
		View homeButton = (View) menu.getButtonViews().get(0);
		assertEquals(View.VISIBLE, homeButton.getVisibility());
		assertEquals(View.GONE, ((View) menu.getButtonViews().get(1)).getVisibility());
		// The returned list keeps filling as modules stop and resume, so it can be cleared between
		// steps.
		List<String> events = TestApp.recordLifecycle();

		menu.setButtonCheckedByModule("common");
		assertEquals("common", menu.getCurrentModule());
		assertSame(decor("common"), container(engine).getChildAt(0));
		// The order is exact here: the leaving module stops before the new one resumes.
		assertEquals("[stopped H5Activity, resumed BasicGeneralActivity]", events.toString());

		events.clear();
		homeButton.performClick();
		assertEquals("home", menu.getCurrentModule());
		assertSame(decor("home"), container(engine).getChildAt(0));
		assertEquals(2, events.size());
		// For a click only the pair of events is checked, not their order.
		assertTrue(events.contains("stopped BasicGeneralActivity") && events.contains("resumed H5Activity"));

		// An unknown module id leaves the current module as it was.
		menu.setButtonCheckedByModule("nothing");
		assertEquals("home", menu.getCurrentModule());
	}

	/** 菜单模块的定义缺失时跳过它，不再以前一个模块的Intent启动 */
	@Test
	public void menuModuleWithoutDefinitionIsSkipped(){
		// A menu entry at position 2 naming "broken", a module with no definition.
		MenuButtonBean broken = new MenuButtonBean();
		broken.setPosition((short) 2);
		broken.setButtonType((short) 1);
		broken.setModule("broken");
		List menuDefine = TestApp.app().getEngineConfig().getMenuDefineConfig();
		menuDefine.add(broken);
		try{
			AppEngine engine = TestApp.start();
			// No activity is created for "broken", while "common" still gets its own activity.
			assertNull(engine.getLocalActivityManager().getActivity("broken"));
			assertSame(engine.getLocalActivityManager().getActivity("common"), TestApp.module("common"));
		}finally{
			menuDefine.remove(broken);
		}
	}

	/** 引擎消息1000-1007 */
	@Test
	public void engineMessagesDriveTheEngine() throws Exception {
		AppEngine engine = TestApp.start();
		CoreApplication app = TestApp.app();

		// 1000：类别0的模块切换到其菜单页，类别2的模块以独立Activity打开
		app.sendMessage(new AppMsg("common", "", "1000", null));
		assertEquals("common", engine.getMenu().getCurrentModule());
		ModuleBean own = new ModuleBean();// 类别默认为2
		own.setCls(H5Activity.class.getName());
		engine.getModuleDefineMap().put("own", own);
		try{
			// The category 2 module is started as a separate activity, read back through
			// getNextStartedActivity; the menu stays on "common".
			app.sendMessage(new AppMsg("own", "", "1000", null));
		}finally{
			engine.getModuleDefineMap().remove("own");
		}
		assertEquals(H5Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertEquals("common", engine.getMenu().getCurrentModule());

		// 1001：打开右侧菜单（左侧菜单见SlideMenuTest）
		engine.getSlideMenu().addView(new View(engine), new SlideMenu.LayoutParams(150, ViewGroup.LayoutParams.MATCH_PARENT, 2));
		send("1001", "{\"type\":\"open\",\"menu\":\"right\"}");
		// Opening animates; idling the main looper for a second lets it finish, after which the
		// main view has moved left by the full menu width, -150.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-150f, engine.getMainView().getTranslationX(), 0);

		// 1002：菜单栏显示/隐藏
		send("1002", "{\"type\":\"open\"}");
		assertEquals(View.VISIBLE, engine.getMenu().getMenuBar().getVisibility());
		send("1002", "{\"type\":\"close\"}");
		assertEquals(View.GONE, engine.getMenu().getMenuBar().getVisibility());

		// 1003：按名称或数字设置输入法模式
		send("1003", "{\"type\":\"adjustResize\"}");
		assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE, softInputMode(engine));
		// A numeric type is applied as given, so the mode reads back as 48.
		send("1003", "{\"type\":\"48\"}");
		assertEquals(48, softInputMode(engine));

		// 1005：type非0为长提示
		send("1005", "{\"content\":\"hello\",\"type\":1}");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

		// 1006：退出
		assertTrue(TestApp.exitCalled(() -> TestApp.app().sendMessage(new AppMsg("", "", "1006", null))));
	}

	/** 缺少消息体、未定义的模块与未知的引擎消息不改变引擎 */
	@Test
	public void engineMessagesWithoutBodyOrUnknownChangeNothing(){
		AppEngine engine = TestApp.start();
		int mode = softInputMode(engine);
		int toasts = ShadowToast.shownToastCount();
		// Each id is sent with no body; 1008 and 1999 are outside the handled range, and the 1000
		// below names an undefined module.
		for(String id : new String[]{"1001", "1002", "1003", "1004", "1005", "1007", "1008", "1999"}){
			TestApp.app().sendMessage(new AppMsg("", "", id, null));
		}
		TestApp.app().sendMessage(new AppMsg("nothing", "", "1000", null));
		assertEquals("home", engine.getMenu().getCurrentModule());
		assertEquals(View.GONE, engine.getMenu().getMenuBar().getVisibility());
		assertEquals(mode, softInputMode(engine));
		// 1007 with no body adds no non-intercept area.
		assertTrue(engine.getSlideMenu().getNonInterceptArea().isEmpty());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(shadowOf(TestApp.app()).getNextStartedActivity());
		// 后退键仍为默认的引擎模式和提示
		engine.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The back key is still in engine mode and shows the default prompt.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
	}

	/** 后退键："none"不处理，"module"交给当前模块（页面收到59100），"engine"先提示、2秒内再按退出 */
	@Test
	public void backKeyFollowsTheModeSetBy1004() throws Exception {
		AppEngine engine = TestApp.start();
		// Reads the home module's private appView reflectively so loaded URLs can be inspected.
		WebView page = ReflectionHelpers.getField(TestApp.module("home"), "appView");
		String pageUrl = shadowOf(page).getLastLoadedUrl();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		send("1004", "{\"backKeyHandler\":\"none\"}");
		int toasts = ShadowToast.shownToastCount();
		// In "none" mode two presses neither exit, nor show a toast, nor load anything in the
		// page.
		assertFalse(TestApp.exitCalled(() -> {
			engine.onKeyDown(KeyEvent.KEYCODE_BACK, back);
			engine.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		}));
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(pageUrl, shadowOf(page).getLastLoadedUrl());

		send("1004", "{\"backKeyHandler\":\"module\"}");
		// In "module" mode onKeyDown reports the key handled; the message reaches the page only
		// after the looper idles.
		assertTrue(engine.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		TestApp.idle();
		String url = shadowOf(page).getLastLoadedUrl();
		// The page receives a javascript:callMessage call whose JSON carries funcNo 59100.
		assertTrue(url, url.startsWith("javascript:callMessage(") && url.contains("\"funcNo\":\"59100\""));

		send("1004", "{\"backKeyHandler\":\"engine\",\"text\":\"bye\"}");
		// The first press only shows the configured text; the second press exits.
		assertFalse(TestApp.exitCalled(() -> engine.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertEquals("bye", ShadowToast.getTextOfLatestToast());
		assertTrue(TestApp.exitCalled(() -> engine.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
	}

	/**
	 * Sends a body-carrying engine message with empty module and source ids.
	 */
	private static void send(String id, String json) throws Exception {
		TestApp.app().sendMessage(new AppMsg("", "", id, new JSONObject(json)));
	}

	private static int softInputMode(AppEngine engine){
		return engine.getWindow().getAttributes().softInputMode;
	}

	private static ViewGroup container(AppEngine engine){
		return ((MainActivity) engine.getLocalActivityManager().getActivity("main-activity")).mLLContainer;
	}

	private static View decor(String module){
		return ((Activity) TestApp.module(module)).getWindow().getDecorView();
	}
}
