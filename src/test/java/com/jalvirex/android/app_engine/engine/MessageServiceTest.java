/*
 * Routes AppMsg through the app's IAppControl, obtained by queryInterface with IID_IAppControl, to
 * SpyModule instances, checking which ids reach which modules, on which thread, and what
 * callMessage returns. Function ids 50000 to 50043 go through callFunction, which returns JSON
 * text with error_no, error_info and a results array; the call helper parses that reply and result
 * also checks success and takes one key from the first row.
 */
package com.jalvirex.android.app_engine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.interfaces.IAppControl;
import com.jalvirex.android.app_engine.interfaces.IID;
import com.jalvirex.testsupport.TestApp;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

	/** 业务/H5消息只到指定模块（在其UI线程），2000-2999广播到所有模块，callMessage同步回答 */
	@Test
	public void messagesReachModulesByIdType() throws Exception {
		TestApp.start();
		SpyModule one = SpyModule.register("one");
		SpyModule two = SpyModule.register("two");
		final CoreApplication app = TestApp.app();
		// Queried with the application as context; call below queries with a module context.
		IAppControl control = (IAppControl) app.getAppContext().queryInterface(app, IID.IID_IAppControl);

		// Sending from another thread does not deliver during the call: the message is posted to
		// the main looper, so nothing arrives until TestApp.idle(), and onMessage then runs on the
		// main thread.
		Thread worker = new Thread(() -> app.sendMessage(new AppMsg("one", "", "10001", null)));
		worker.start();
		worker.join();
		assertTrue(one.mMessages.isEmpty());
		TestApp.idle();
		assertEquals("[10001]", one.mMessages.toString());
		assertSame(Looper.getMainLooper().getThread(), one.mThread);

		// Sent from the test's own thread, these are delivered before sendMessage returns, as the
		// assertions without idling show.
		control.sendMessage(new AppMsg("one", "", "59100", null));
		control.sendMessage(new AppMsg("one", "", "20001", null));
		control.sendMessage(new AppMsg("one", "", "50010", null));// 函数号不发送
		control.sendMessage(new AppMsg("nobody", "", "10002", null));
		control.sendMessage(new AppMsg("", "", "2001", null));
		// 50010 is a function number and is not delivered; "nobody" is not registered, so 10002
		// goes nowhere; 2001 with an empty target reaches both spies.
		assertEquals("[10001, 59100, 20001, 2001]", one.mMessages.toString());
		assertEquals("[2001]", two.mMessages.toString());

		// callMessage returns the target module's onCallMessage answer for 10005 and 59001.
		assertEquals("answer 10005", control.callMessage(new AppMsg("two", "", "10005", null)));
		assertEquals("answer 59001", control.callMessage(new AppMsg("two", "", "59001", null)));
		// A broadcast id and an unknown module both give null.
		assertNull(control.callMessage(new AppMsg("two", "", "2001", null)));
		assertNull(control.callMessage(new AppMsg("nobody", "", "10005", null)));
	}

	/** 函数调用50000-50043的结果 */
	@Test
	public void functionsAnswerWithTheirResultKeys() throws Exception {
		TestApp.start();
		Context context = TestApp.module("home");
		// Shadow values fix the device id and Wi-Fi MAC so 50022 and 50024 have known answers.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("02:11:22:33:44:55");
		shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);

		// 50000 reads innerKey CHARSET from the "system" store section.
		assertEquals("UTF-8", result("50000", "{\"storeKey\":\"system\",\"innerKey\":\"CHARSET\"}", "result"));
		assertEquals("1", result("50010", "{}", "version"));
		assertEquals("示例商城", result("50011", "{}", "appName"));
		assertEquals(Build.MODEL, result("50020", "{}", "deviceType"));
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), result("50021", "{}", "systemVersion"));
		assertEquals("860000000000001", result("50022", "{}", "deviceToken"));
		assertTrue(result("50023", "{}", "ip").length() > 0);
		assertEquals("02:11:22:33:44:55", result("50024", "{}", "mac"));

		// 50040 and 50041 store and read a value in memory, 50042 and 50043 on disk; both use key
		// "k".
		assertEquals("0", call("50040", "{\"key\":\"k\",\"value\":\"memory\"}").getString("error_no"));
		assertEquals("memory", result("50041", "{\"key\":\"k\"}", "value"));
		assertEquals("0", call("50042", "{\"key\":\"k\",\"value\":\"disk\"}").getString("error_no"));
		assertEquals("disk", result("50043", "{\"key\":\"k\"}", "value"));
		// A key never stored comes back as the text "null", not as a missing field.
		assertEquals("null", result("50043", "{\"key\":\"other\"}", "value"));
	}

	/** -100：没有实现类的函数号；-101：空号、非函数号、缺少参数 */
	@Test
	public void functionErrors() throws Exception {
		TestApp.start();
		// -100 for a function number with no implementing class; -101 for an empty id, a
		// non-function id or a missing parameter, whose error_info names the key.
		assertEquals("-100", call("50001", "{}").getString("error_no"));
		assertEquals("-101", call("", "{}").getString("error_no"));
		assertEquals("-101", call("10001", "{}").getString("error_no"));
		JSONObject missing = call("50000", "{\"storeKey\":\"system\"}");
		assertEquals("-101", missing.getString("error_no"));
		assertEquals("innerKey不能为空", missing.getString("error_info"));
		assertEquals("key不能为空", call("50043", "{}").getString("error_info"));
	}

	/**
	 * callFunction takes the module context and returns the reply as JSON text.
	 */
	private static JSONObject call(String id, String params) throws Exception {
		Context context = TestApp.module("home");
		IAppControl control = (IAppControl) TestApp.app().getAppContext().queryInterface(context, IID.IID_IAppControl);
		return new JSONObject(control.callFunction(context, new AppMsg("", "", id, new JSONObject(params))));
	}

	private static String result(String id, String params, String key) throws Exception {
		JSONObject out = call(id, params);
		// The whole reply is the failure message, so a non-zero error_no shows its error_info.
		assertEquals(out.toString(), "0", out.getString("error_no"));
		return out.getJSONArray("results").getJSONObject(0).getString(key);
	}
}
