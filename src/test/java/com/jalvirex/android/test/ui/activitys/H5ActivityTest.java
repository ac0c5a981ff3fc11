/*
 * Tests H5Activity as the home module: the page load, the hidden menu bar, the warning for a
 * non-official build, the share grid opened by 50220, and the phone actions of 50230. setUp starts
 * the app and keeps the engine and home. The helpers open the share dialog, register a receiver
 * for text/plain ACTION_SEND so the share sheet can resolve, unwrap the chooser's inner intent,
 * and read grid labels. find returns the first view of a type, depth-first, or null.
 */
package com.jalvirex.android.test.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chinastock.mall.R;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.engine.AppEngine;
import com.jalvirex.testsupport.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class H5ActivityTest {

	private AppEngine mEngine;
	private H5Activity mHome;

	@Before
	public void setUp() {
		mEngine = TestApp.start();
		mHome = TestApp.module("home");
	}

	@Test
	public void homeModuleLoadsPageHidesMenuBarAndRefusesUnofficialBuild() throws Exception {
		// Opening the asset throws if the page is missing, which confirms the expected URL points
		// to a real file.
		mHome.getAssets().open("www/m/project/index.html").close();
		WebView page = find(mHome.getWindow().getDecorView(), WebView.class);
		assertEquals("file:///android_asset/www/m/project/index.html", shadowOf(page).getLastLoadedUrl());
		// The engine's RadioGroup menu bar is hidden.
		assertEquals(View.GONE, find(mEngine.getWindow().getDecorView(), RadioGroup.class).getVisibility());

		// The warning is shown at start-up and cannot be cancelled; its positive button kills the
		// process.
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(warning.isShowing());
		assertFalse(shadowOf(warning).isCancelable());
		assertEquals("您下载的应用不是官方版本,请去官方下载", shadowOf(warning).getMessage());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestApp.idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void shareGridHandsTitleAndLinkToShareSheet() throws Exception {
		// The receiver must be registered before the share is triggered.
		acceptTextShares();
		Dialog grid = openShare(new JSONObject().put("title", "T").put("link", "http://127.0.0.1/s"));
		GridView platforms = grid.findViewById(R.id.gv_share);
		// Two platforms, in grid order.
		assertEquals(2, platforms.getAdapter().getCount());
		assertEquals("微信好友", label(platforms, 0));
		assertEquals("微信朋友圈", label(platforms, 1));

		// Clicking the second platform closes the grid and starts a chooser whose inner intent
		// carries the title as subject and a text ending with the link; the success toast appears
		// after idle.
		platforms.performItemClick(null, 1, 0);
		assertFalse(grid.isShowing());
		Intent send = nextShare();
		assertEquals("T", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1/s"));
		TestApp.idle();
		assertTrue(ShadowToast.showedToast("分享成功"));
	}

	@Test
	public void shareFailsWithoutShareSheetDefaultsTitleAndCancelCloses() throws Exception {
		// With no receiver registered, a click starts nothing and shows the failure toast.
		Dialog grid = openShare(new JSONObject().put("title", "T"));
		((GridView) grid.findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
		TestApp.idle();
		assertNull(shadowOf(mHome).getNextStartedActivity());
		assertTrue(ShadowToast.showedToast("分享失败"));

		acceptTextShares();
		// An empty body falls back to a default subject and a text that starts with a fixed
		// phrase.
		grid = openShare(new JSONObject());
		((GridView) grid.findViewById(R.id.gv_share)).performItemClick(null, 0, 0);
		Intent send = nextShare();
		assertEquals("示例商城分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("一分钟轻松便捷开户"));

		// Cancel closes the grid without starting anything.
		grid = openShare(new JSONObject());
		grid.findViewById(R.id.btn_cancel).performClick();
		assertFalse(grid.isShowing());
		assertNull(shadowOf(mHome).getNextStartedActivity());
	}

	@Test
	public void dialType0DialsAndType1Calls() throws Exception {
		// Type 0 always opens the dialer with a tel: URI.
		mHome.onCallMessage(new AppMsg("home", "", "50230", new JSONObject().put("telNo", "10086").put("type", 0)));
		Intent dial = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());

		// 未获拨打电话权限时打开拨号界面
		mHome.onCallMessage(new AppMsg("home", "", "50230", new JSONObject().put("telNo", "10086").put("type", 1)));
		assertEquals(Intent.ACTION_DIAL, shadowOf(mHome).getNextStartedActivity().getAction());
		shadowOf(TestApp.app()).grantPermissions(Manifest.permission.CALL_PHONE);
		mHome.onCallMessage(new AppMsg("home", "", "50230", new JSONObject().put("telNo", "10086").put("type", 1)));
		Intent call = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:10086", call.getDataString());
	}

	private Dialog openShare(JSONObject body) {
		mHome.onCallMessage(new AppMsg("home", "", "50220", body));
		// The latest dialog is the share grid, and it must be showing.
		Dialog grid = ShadowDialog.getLatestDialog();
		assertTrue(grid.isShowing());
		return grid;
	}

	/** 一个接收文本分享的应用 */
	private void acceptTextShares() {
		ResolveInfo taker = new ResolveInfo();
		taker.activityInfo = new ActivityInfo();
		taker.activityInfo.packageName = "com.example.taker";
		taker.activityInfo.name = "com.example.taker.Send";
		// Resolution needs activityInfo with a package and a class name; the entry matches
		// ACTION_SEND of type text/plain.
		shadowOf(mHome.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), taker);
	}

	/** 分享面板中的分享意图 */
	private Intent nextShare() {
		Intent chooser = shadowOf(mHome).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the actual send intent in EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static String label(GridView grid, int position) {
		// The cell is built through the adapter with no view to reuse, and its first TextView is
		// read.
		View cell = grid.getAdapter().getView(position, null, grid);
		return find(cell, TextView.class).getText().toString();
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
