/*
 * Checks TKWebActivity with local files: LocalPage switches local files on and asks for a relative
 * page, and the activity copies and unpacks the bundled package into the H5 directory, then loads
 * the waiting address from there and stores the package version in preferences. Unpacking is
 * asynchronous, so the tests poll for the loaded URL. A separate test checks TKWebView's one-time
 * measure-finish callback.
 */
package com.jalvirex.android.app_engine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;

import com.jalvirex.android.app_engine.basic.TKWebView;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.testsupport.TestApp;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TKWebActivityLocalFilesTest {

	/** 使用本地文件的页面：复制assets中的m-1.zip，解压到files/www，然后从那里加载等待中的地址 */
	@Test
	public void localPackageIsUnzippedThenWaitingUrlLoads(){
		LocalPage page = Robolectric.buildActivity(LocalPage.class).setup().get();
		// The expected address joins the H5 directory with the relative path passed to loadUrl.
		String expected = "file://" + TKWebActivity.getH5DirPath(page) + "/m/project/index.html";
		TestApp.await(() -> expected.equals(shadowOf(page.appView).getLastLoadedUrl()));
		assertTrue(new File(TKWebActivity.getH5DirPath(page), "m/project/index.html").isFile());
		// The copied zip is deleted once unpacked, and the stored version becomes 1.
		assertFalse(new File(TKWebActivity.getH5ZipFilePath(page, 1)).exists());
		assertEquals(1, PreferencesUtils.getInt(page, TKWebActivity.KEY_H5_VERSION));
	}

	/** 更新后记录的版本与配置不同、www为空：仍复制并解压应用自带的m-1.zip */
	@Test
	public void storedVersionOtherThanConfiguredStillRestoresBundledPackage(){
		// A stored version of 2, set before the activity starts, differs from the configured 1.
		PreferencesUtils.putInt(TestApp.app(), TKWebActivity.KEY_H5_VERSION, 2);
		LocalPage page = Robolectric.buildActivity(LocalPage.class).setup().get();
		// Waits for any load, then checks the page file was still unpacked.
		TestApp.await(() -> shadowOf(page.appView).getLastLoadedUrl() != null);
		assertTrue(new File(TKWebActivity.getH5DirPath(page), "m/project/index.html").isFile());
	}

	/** 网页视图在设置监听之后的测量中回调一次测量完成 */
	@Test
	public void webViewReportsMeasureFinishOnceAfterListenerIsSet(){
		TKWebView view = new TKWebView(TestApp.app());
		int[] calls = {0};
		// The listener is set before any measure takes place.
		view.setOnMeasureFinishListener(() -> calls[0]++);
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// Two measures at different sizes still give one callback.
		assertEquals(1, calls[0]);
	}

	/** 测试中的页面：onCreate前设为使用本地文件，创建后立即请求加载 */
	public static class LocalPage extends TKWebActivity {
		@Override
		public void onCreate(Bundle savedInstanceState){
			setUseLocalFiles(true);
			super.onCreate(savedInstanceState);
			loadUrl("m/project/index.html");
		}

		/**
		 * Left empty so the test page adds no views or listeners of its own.
		 */
		@Override
		protected void findViews(){
		}

		@Override
		protected void initData(){
		}

		@Override
		protected void initViews(){
		}

		@Override
		protected void setListeners(){
		}
	}
}
