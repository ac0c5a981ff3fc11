/*
 * Drives the keyboard from the home module's page through its JavaScript interface "external",
 * sending JSON with funcNo 50210 to show a keyboard and 50211 to close it, both addressed to
 * common. State is read back from the views: digits() joins the one-character key labels in tree
 * order, so an empty result means no keyboard and a ten-digit result gives the key order. Keys are
 * pressed with DOWN/UP touch pairs, and their effect is checked in the last javascript: URL loaded
 * into the WebView. A separate test covers RoundedCornerImageView's padding and background rules.
 */
package com.jalvirex.android.base.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvirex.android.app_engine.basic.BasicJSInterface;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.base.views.RoundedCornerImageView;
import com.jalvirex.android.base.views.RoundedCornerTextView;
import com.jalvirex.testsupport.TestApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {

	/**
	 * Key order of an unshuffled digit keyboard.
	 */
	private static final String DIGITS = "0123456789";

	/**
	 * 页面经JS接口发50210/50211给common模块：键盘在引擎底部显示、换类型替换、关闭；
	 * 按键以50212回到页面，"完成"关闭键盘并以10010恢复网页；10009时按在屏幕低处则网页缩小并加占位视图
	 */
	@Test
	public void pageDrivesKeyboard() {
		AppEngine engine = TestApp.start();
		Activity home = TestApp.module("home");
		// The first WebView in home's window; its "external" object is what the page calls.
		WebView web = find(home.getWindow().getDecorView(), WebView.class).get(0);
		BasicJSInterface js = (BasicJSInterface) shadowOf(web).getJavascriptInterface("external");
		// Keys are searched from the engine's content root, because the keyboard is shown at the
		// bottom of the engine, not inside home's window.
		ViewGroup root = engine.findViewById(android.R.id.content);

		// 类型4：乱序数字键盘；换类型：替换为不乱序的键盘
		show(js, 4);
		char[] shuffled = digits(root).toCharArray();
		// The shuffled order differs from the plain one, but sorting restores it, so all ten
		// digits are present exactly once.
		assertNotEquals(DIGITS, new String(shuffled));
		Arrays.sort(shuffled);
		assertEquals(DIGITS, new String(shuffled));
		show(js, 1);
		assertEquals(DIGITS, digits(root));
		js.callMessage("{\"funcNo\":\"50211\",\"moduleName\":\"common\"}");
		TestApp.idle();
		// After 50211 no one-character keys remain, so the keyboard is gone.
		assertEquals("", digits(root));

		// 按在屏幕低处后弹出键盘：网页缩小，加入占位视图
		View page = home.getWindow().getDecorView();
		// The touch is made 10 px above the bottom of home's window and before show, so the
		// keyboard can take that position into account when deciding to shrink the page.
		int y = page.getHeight() - 10;
		touch(page, MotionEvent.ACTION_DOWN, y);
		touch(page, MotionEvent.ACTION_UP, y);
		show(js, 4);
		// A view with this id exists only while the page is shrunk; the check after "完成" expects
		// it gone again.
		assertNotNull(page.findViewById(3145730));
		assertEquals(180, web.getLayoutParams().height);

		press(root, "7");
		// The pressed key's text arrives as keyCode inside a javascript:callMessage(...) URL; the
		// URL is the failure message.
		assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches("javascript:callMessage\\(.*\"keyCode\":\"7\".*\\)"));
		// "完成" sends keyCode -3, removes the keyboard and the placeholder, and gives the page its
		// MATCH_PARENT height back.
		press(root, "完成");
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"keyCode\":\"-3\""));
		assertEquals("", digits(root));
		assertNull(page.findViewById(3145730));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, web.getLayoutParams().height);
	}

	/** 同类型再次50210沿用已显示的键盘（排列不变，只有一个）；删除键以"-5"回到页面 */
	@Test
	public void sameTypeKeepsKeyboardAndDeleteKeyReachesPage() {
		AppEngine engine = TestApp.start();
		WebView web = find(TestApp.<Activity>module("home").getWindow().getDecorView(), WebView.class).get(0);
		BasicJSInterface js = (BasicJSInterface) shadowOf(web).getJavascriptInterface("external");
		ViewGroup root = engine.findViewById(android.R.id.content);
		show(js, 4);
		String order = digits(root);
		// Ten digits means exactly one keyboard; a second one would double the count.
		assertEquals(10, order.length());
		show(js, 4);
		// Showing the same type again keeps the existing order, so the keyboard was not rebuilt.
		assertEquals(order, digits(root));
		// The delete key is touched directly because press() matches keys by text.
		RoundedCornerImageView delete = find(root, RoundedCornerImageView.class).get(0);
		touch(delete, MotionEvent.ACTION_DOWN, 5);
		touch(delete, MotionEvent.ACTION_UP, 5);
		TestApp.idle();
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"keyCode\":\"-5\""));
		// Delete leaves the keyboard open and unchanged.
		assertEquals(order, digits(root));
	}

	/** 没有视图获得焦点时，10009启动的定时任务照常反复隐藏系统键盘 */
	@Test
	public void hideTaskWorksWithoutFocus() throws Exception {
		TestApp.start();
		Activity home = TestApp.module("home");
		// Precondition: no view has focus.
		assertNull(home.getCurrentFocus());
		InputMethodManager ime = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
		TestApp.app().sendMessage(new AppMsg("home", "", "10009", null));
		TestApp.idle();
		Thread.sleep(300);
		// The soft input is shown after 10009 was sent; the test passes only once the repeating
		// task hides it again.
		ime.showSoftInput(home.getWindow().getDecorView(), 0);
		TestApp.await(() -> !shadowOf(ime).isSoftInputVisible());
		// 10010 ends what 10009 started.
		TestApp.app().sendMessage(new AppMsg("home", "", "10010", null));
		TestApp.idle();
	}

	/** 圆角图片：绘制时各边padding升到圆角半径(px)，半径大于0才清除普通背景 */
	@Test
	public void roundedImageRaisesPaddingAndClearsBackground() {
		RoundedCornerImageView image = new RoundedCornerImageView(TestApp.app());
		// A top padding of 20 is already above the radius of 8 and stays; the sides and bottom, at
		// 2, rise to 8.
		image.setPadding(2, 20, 2, 2);
		image.setBackgroundColor(Color.RED);
		image.draw(new Canvas());
		// With the default radius the plain background is kept.
		assertEquals(Color.RED, ((ColorDrawable) image.getBackground()).getColor());
		image.setCornerRadius(8);
		image.draw(new Canvas());
		assertEquals("8 20 8 8", image.getPaddingLeft() + " " + image.getPaddingTop() + " " + image.getPaddingRight() + " " + image.getPaddingBottom());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) image.getBackground()).getColor());
	}

	private static void show(BasicJSInterface js, int type) {
		// The type is a bare JSON number, and source names the requesting module.
		js.callMessage("{\"funcNo\":\"50210\",\"moduleName\":\"common\",\"keyboardType\":" + type + ",\"source\":\"home\"}");
		TestApp.idle();
	}

	private static void touch(View view, int action, int y) {
		long t = SystemClock.uptimeMillis();
		// x is fixed at 20, downTime equals eventTime, and metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 20, y, 0));
	}

	private static void press(ViewGroup root, String text) {
		// Every key with matching text is pressed, and idle runs once after all presses.
		for (RoundedCornerTextView key : find(root, RoundedCornerTextView.class)) {
			if (text.contentEquals(key.getText())) {
				touch(key, MotionEvent.ACTION_DOWN, 5);
				touch(key, MotionEvent.ACTION_UP, 5);
			}
		}
		TestApp.idle();
	}

	/** 屏幕上数字键的排列 */
	private static String digits(ViewGroup root) {
		StringBuilder sb = new StringBuilder();
		for (TextView key : find(root, RoundedCornerTextView.class)) {
			if (key.getText().length() == 1) {
				sb.append(key.getText());
			}
		}
		return sb.toString();
	}

	/**
	 * Collects every match depth-first; a matching view's children are not searched.
	 */
	private static <T extends View> List<T> find(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(view)) {
			found.add(type.cast(view));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(find(((ViewGroup) view).getChildAt(i), type));
			}
		}
		return found;
	}
}
