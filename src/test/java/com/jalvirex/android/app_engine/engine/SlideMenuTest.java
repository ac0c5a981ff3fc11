/*
 * Drives the SlideMenu of a started engine through message 1001, synthetic drags and the
 * non-intercept area set by 1007, checking the main view's translationX and the lifecycle events
 * that opening and closing cause. A left menu is added as a plain view; a right menu comes from a
 * module definition named right-menu that the engine builds at start. send and drag both idle the
 * main looper afterwards, so animations have finished before each assertion.
 */
package com.jalvirex.android.app_engine.engine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jalvirex.android.app_engine.basic.BasicGeneralActivity;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.beans.ModuleBean;
import com.jalvirex.android.base.views.slidemenu.SlideMenu;
import com.jalvirex.testsupport.TestApp;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuTest {

	/**
	 * 1001打开/关闭左侧菜单，状态变化驱动当前模块的生命周期；拖动打开；1007区域内开始的拖动不滑动
	 */
	@Test
	public void slideMenuByMessageAndDrag() throws Exception {
		AppEngine engine = TestApp.start();
		SlideMenu menu = engine.getSlideMenu();
		View content = engine.getMainView();
		List<String> events = TestApp.recordLifecycle();

		// 引擎未配置left-menu模块：打开左侧菜单无效
		send("1001", "{\"type\":\"open\",\"menu\":\"left\"}");
		// With no left menu view yet, the open request leaves the content where it was.
		assertEquals(0f, content.getTranslationX(), 0);

		// 加入左侧菜单视图后，由消息打开、关闭
		View left = new View(engine);
		// A 200 px wide view; the last argument 1 places it on the left.
		menu.addView(left, new SlideMenu.LayoutParams(200, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		send("1001", "{\"type\":\"open\"}");
		// Opening the left menu moves the content right by the menu width.
		assertEquals(200f, content.getTranslationX(), 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		String current = TestApp.module(engine.getMenu().getCurrentModule()).getClass().getSimpleName();
		// Opening stops the current module; closing hides the menu view and resumes the module.
		assertEquals("[stopped " + current + "]", events.toString());
		send("1001", "{\"type\":\"close\"}");
		assertEquals(0f, content.getTranslationX(), 0);
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals("[stopped " + current + ", resumed " + current + "]", events.toString());

		// 向右拖动过半打开
		drag(menu, 10, 300);
		// The drag covers 290 px, more than half of 200, so the menu opens; the reverse drag
		// closes it.
		assertEquals(200f, content.getTranslationX(), 0);
		drag(menu, 300, 10);
		assertEquals(0f, content.getTranslationX(), 0);

		// 不拦截区域内开始的拖动不滑动
		send("1007", "{\"left\":0,\"top\":0,\"right\":2000,\"bottom\":2000}");
		// The area covers the whole screen, so a drag starting at x 10, y 100 begins inside it and
		// does not slide.
		drag(menu, 10, 300);
		assertEquals(0f, content.getTranslationX(), 0);
	}

	/** 模块定义中的right-menu：1001与拖动打开（状态4，菜单恢复、当前模块停止）；拖回不过半仍打开；点主视图关闭 */
	@Test
	public void rightMenuModuleByMessageAndDrag() throws Exception {
		// Registers RightMenu as module "right-menu": an activity entry in the package manager so
		// it can start, plus the module config and class-to-id map that the finally block clears.
		ModuleBean bean = new ModuleBean();
		bean.setId("right-menu");
		bean.setCls(RightMenu.class.getName());
		ActivityInfo info = new ActivityInfo();
		info.packageName = TestApp.app().getPackageName();
		info.name = bean.getCls();
		shadowOf(TestApp.app().getPackageManager()).addOrUpdateActivity(info);
		TestApp.app().getEngineConfig().getModuleConfig().put(bean.getId(), bean);
		TestApp.app().getEngineConfig().getModuleNameClassMap().put(bean.getCls(), bean.getId());
		try {
			AppEngine engine = TestApp.start();
			SlideMenu menu = engine.getSlideMenu();
			View content = engine.getMainView();
			List<String> events = TestApp.recordLifecycle();
			String current = TestApp.module(engine.getMenu().getCurrentModule()).getClass().getSimpleName();

			// 宽度为屏幕(320)的80%
			send("1001", "{\"type\":\"open\",\"menu\":\"right\"}");
			// 320 × 0.8 = 256, negative because a right menu pushes the content left.
			assertEquals(-256f, content.getTranslationX(), 0);
			// Opening stops the current module and resumes RightMenu.
			assertEquals("[stopped " + current + ", resumed RightMenu]", events.toString());
			// A 60 px rightward drag is under half of 256, 128, so the menu stays open.
			drag(menu, 150, 210);
			assertEquals(-256f, content.getTranslationX(), 0);
			// A touch with no movement on the main view closes the menu, which reverses the
			// lifecycle events.
			drag(menu, 50, 50);
			assertEquals(0f, content.getTranslationX(), 0);
			assertEquals("[stopped " + current + ", resumed RightMenu, resumed " + current + ", stopped RightMenu]", events.toString());

			// 向左拖动过半打开
			drag(menu, 300, 10);
			// A 290 px leftward drag exceeds half of 256 and opens the menu again.
			assertEquals(-256f, content.getTranslationX(), 0);
			assertEquals("resumed RightMenu", events.get(events.size() - 1));
		} finally {
			TestApp.app().getEngineConfig().getModuleConfig().remove(bean.getId());
			TestApp.app().getEngineConfig().getModuleNameClassMap().remove(bean.getCls());
		}
	}

	/** 测试用的右侧菜单模块 */
	public static class RightMenu extends BasicGeneralActivity {
	}

	/**
	 * Body-carrying engine message with empty ids, followed by idling.
	 */
	private static void send(String id, String json) throws Exception {
		TestApp.app().sendMessage(new AppMsg("", "", id, new JSONObject(json)));
		settle();
	}

	/**
	 * Sends down at fromX, moves at 10% and 20% of the distance and at toX, 10 ms apart, then up
	 * at 50 ms, all at y 100; for 10 to 300 the x values are 10, 39, 68 and 300.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float[] xs = {fromX, fromX + (toX - fromX) / 10, fromX + (toX - fromX) / 5, toX};
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 100, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, 100, 0));
		settle();
	}

	/**
	 * Runs the main looper one second ahead so scroll animations and posted callbacks complete.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
