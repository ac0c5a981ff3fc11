/*
 * Tests UpdateManager against a local UpdateServer that serves a temporary release folder on fixed
 * port 18080, the same address the app's own query reaches. Release files named like app-2.apk,
 * app-2.txt and m-2.zip publish a native or H5 version 2 and its description. The full tests start
 * the app, wait for the UpdateDialog, click "立即更新", complete the download with
 * DownloadHost.finish, and check the install intent or the unpacked files. query() builds a
 * manager by hand to check the version rules and error toasts.
 */
package com.jalvirex.android.base.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalvirex.android.app_engine.engine.TKWebActivity;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.android.base.download.DownloadHost;
import com.jalvirex.testsupport.TestApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	@Rule
	public TemporaryFolder mRelease = new TemporaryFolder();
	private HttpServer mServer;

	@Before
	public void setUp(){
		// Downloads need mounted storage for their jalvirex target folder.
		DownloadHost.mount();
	}

	@After
	public void tearDown(){
		// Only tests that call serve start a server.
		if(mServer != null){
			mServer.stop(0);
		}
	}

	/** 应用启动时查询到新的原生版本：对话框显示描述，“立即更新”下载其地址，下载完成后发出安装请求 */
	@Test
	public void newerNativeVersionDownloadsAndInstalls() throws Exception{
		release("app-2.apk", "apk".getBytes());
		// The .txt with the same base name holds the description shown in the dialog.
		release("app-2.txt", "修复若干问题".getBytes(StandardCharsets.UTF_8));
		serve(mRelease.getRoot());
		TestApp.start();
		// Starting the app runs the update query by itself; the test waits until the dialog
		// appears.
		TestApp.await(() -> DownloadHost.dialog(UpdateDialog.class) != null);
		UpdateDialog dialog = DownloadHost.dialog(UpdateDialog.class);
		assertNotNull(DownloadHost.view(dialog, "修复若干问题"));
		DownloadHost.view(dialog, "立即更新").performClick();
		// The click enqueues a DownloadManager request for the apk's address.
		assertTrue(shadowOf(DownloadHost.lastRequest()).getUri().toString().endsWith("/files/app-2.apk"));
		DownloadHost.finish(true);
		// After finish, an ACTION_VIEW with the package-archive type on jalvirex/update.apk is
		// started, and the dialog is dismissed.
		Intent install = shadowOf(TestApp.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("/jalvirex/update.apk"));
		assertFalse(dialog.isShowing());
	}

	/** 新的H5版本：下载后解压到files/www，记下版本，然后退出应用 */
	@Test
	public void newerH5VersionUnzipsIntoWww() throws Exception{
		// null data only returns the path; the zip is written here so its entry lands under the H5
		// folder after unpacking.
		File zip = release("m-2.zip", null);
		try(ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))){
			out.putNextEntry(new ZipEntry("m/project/index.html"));
			out.write("<html>v2</html>".getBytes());
		}
		serve(mRelease.getRoot());
		// A leftover m.zip from an earlier download must be deleted once the new download starts,
		// before it finishes.
		File stale = new File(DownloadHost.mount(), "m.zip");// 上次下载留下的更新包
		stale.getParentFile().mkdirs();
		Files.write(stale.toPath(), "old".getBytes());
		TestApp.start();
		TestApp.await(() -> DownloadHost.dialog(UpdateDialog.class) != null);
		DownloadHost.view(DownloadHost.dialog(UpdateDialog.class), "立即更新").performClick();
		assertFalse(stale.exists());
		// 更新包解压完成后应用退出（CoreApplication.exit）
		assertTrue(TestApp.exitCalled(() -> {
			DownloadHost.finish(true);
			TestApp.await(() -> false);
		}));
		File page = new File(TKWebActivity.getH5DirPath(TestApp.app()), "m/project/index.html");
		assertEquals("<html>v2</html>", new String(Files.readAllBytes(page.toPath())));
		// The version recorded in preferences becomes 2 from m-2.zip.
		assertEquals(2, PreferencesUtils.getInt(TestApp.app(), "h5_version"));
	}

	/** 版本规则：H5比记录的新选H5，原生更新优先，H5不比记录的新则无更新、不显示对话框 */
	@Test
	public void versionRules() throws Exception{
		release("m-2.zip", "zip".getBytes());
		serve(mRelease.getRoot());
		// Only an H5 package is newer, so H5 is chosen.
		assertEquals(UpdateManager.UPDATE_TYPE_H5, query().getUpdateType());
		release("app-2.apk", "apk".getBytes());
		UpdateManager manager = query();
		// Once a native version is also published, native wins.
		assertEquals(UpdateManager.UPDATE_TYPE_NATIVE, manager.getUpdateType());
		// 撤下app-2且H5已是2：同一管理器再次查询，无更新，不显示对话框也不报错
		new File(mRelease.getRoot(), "app-2.apk").delete();
		// With the apk removed and 2 recorded for H5, nothing is newer.
		PreferencesUtils.putInt(TestApp.app(), "h5_version", 2);
		manager.queryUpdate();
		TestApp.idle();
		assertEquals(UpdateManager.UPDATE_TYPE_NO, manager.getUpdateType());
		// No update is not an error, so no toast is shown.
		assertNull(ShadowToast.getLatestToast());
		// 只有前两次查询显示了对话框
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	/** 服务端返回错误：以Toast提示其错误信息 */
	@Test
	public void serverErrorShowsToast() throws Exception{
		// The served folder does not exist, so the server's error text is shown as a toast.
		serve(new File(mRelease.getRoot(), "missing"));
		query();
		assertEquals("release folder not found", ShadowToast.getTextOfLatestToast());
	}

	private File release(String name, byte[] data) throws Exception{
		File file = new File(mRelease.getRoot(), name);
		if(data != null){
			Files.write(file.toPath(), data);
		}
		return file;
	}

	private void serve(File dir) throws Exception{
		// A fixed port, because the query address comes from the app, not from the test.
		mServer = UpdateServer.start(dir, 18080);
	}

	/** 按应用的方式查询一次（同步），并处理主线程消息 */
	private static UpdateManager query(){
		UpdateManager manager = new UpdateManager(TestApp.app(), TestApp.app(), "app");
		// The prompt flag is set directly so dialogs are shown, and failures raise a toast.
		manager.mIsNeedPrompt = true;
		manager.setToastWhenQueryFailed(true);
		manager.queryUpdate();
		TestApp.idle();
		return manager;
	}
}
