package com.jalvirex.android.app_engine.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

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
		String expected = "file://" + TKWebActivity.getH5DirPath(page) + "/m/project/index.html";
		TestApp.await(() -> expected.equals(shadowOf(page.appView).getLastLoadedUrl()));
		assertTrue(new File(TKWebActivity.getH5DirPath(page), "m/project/index.html").isFile());
		assertFalse(new File(TKWebActivity.getH5ZipFilePath(page, 1)).exists());
		assertEquals(1, PreferencesUtils.getInt(page, TKWebActivity.KEY_H5_VERSION));
	}

	/** 测试中的页面：onCreate前设为使用本地文件，创建后立即请求加载 */
	public static class LocalPage extends TKWebActivity {
		@Override
		public void onCreate(Bundle savedInstanceState){
			setUseLocalFiles(true);
			super.onCreate(savedInstanceState);
			loadUrl("m/project/index.html");
		}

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
