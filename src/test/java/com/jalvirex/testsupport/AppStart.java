/*
 * Boots the app as a launcher would and prints what a user would see; it is a runnable report and
 * makes no assertions of its own. After start, a pause and a main-looper idle let background work
 * post its results. It then lists the registered modules and tells which one's window is mounted
 * in the main activity's content container and whether the bottom menu shows. Last it prints the
 * engine's visible texts and web pages, each showing dialog with its title, and every toast shown
 * so far.
 */
package com.jalvirex.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.android.app_engine.engine.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * 应用的启动入口（宿主部分，不是测试）：在Robolectric中启动清单的启动Activity，打印屏幕上的内容。
 * 运行：mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void run() throws Exception{
		AppEngine engine = TestApp.start();
		Thread.sleep(1500);// 给后台的版本查询留出时间
		// The sleep alone runs nothing on the main looper; idle then executes the messages
		// background work posted there meanwhile.
		TestApp.idle();

		Map<?, ?> modules = TestApp.app().getModuleInstanceMap();
		System.out.println("== " + engine.getClass().getSimpleName() + " resumed; modules started: " + modules.keySet());
		// The engine hosts MainActivity as a child under the id main-activity in its
		// LocalActivityManager.
		MainActivity main = (MainActivity) engine.getLocalActivityManager().getActivity("main-activity");
		ViewGroup container = main.findViewById(MainActivity.VIEW_ID_CONTENT);
		for(Map.Entry<?, ?> entry : modules.entrySet()){
			Activity module = (Activity) entry.getValue();
			// A module counts as shown only when its decor view is the container's first child;
			// with an empty container none is reported.
			if(container.getChildCount() > 0 && container.getChildAt(0) == module.getWindow().getDecorView()){
				System.out.println("module shown: " + entry.getKey() + " (" + module.getClass().getName() + ")");
			}
		}
		View menu = main.findViewById(MainActivity.VIEW_ID_MENU);
		System.out.println("bottom menu: " + (menu == null ? "none" : menu.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		print(engine.getWindow().getDecorView(), "  ");
		for(Dialog dialog : ShadowDialog.getShownDialogs()){
			if(dialog.isShowing()){
				System.out.println("dialog:" + (dialog instanceof AlertDialog ? " " + shadowOf((AlertDialog) dialog).getTitle() : ""));
				print(dialog.getWindow().getDecorView(), "  ");
			}
		}
		for(Toast toast : shadowOf(TestApp.app()).getShownToasts()){
			// The toast's text is read from a field of its shadow by reflection.
			System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
		}
	}

	/** 打印可见的文字和网页地址 */
	private static void print(View view, String indent){
		// An invisible view hides its whole subtree, so nothing below it is printed.
		if(view.getVisibility() != View.VISIBLE){
			return;
		}
		// A WebView is reported by its last loaded URL and its children are not walked; a TextView
		// with empty text prints nothing.
		if(view instanceof WebView){
			System.out.println(indent + "web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		}else if(view instanceof TextView && ((TextView) view).getText().length() > 0){
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}else if(view instanceof ViewGroup){
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++){
				// The indent is passed on unchanged, so nested views print at the same level as
				// their parents.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
