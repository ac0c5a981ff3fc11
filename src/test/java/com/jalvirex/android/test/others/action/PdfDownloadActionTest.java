/*
 * Tests home's 50240 action: a PDF address sent through onCallMessage opens at once if the file is
 * already in the jalvirex folder, and otherwise is downloaded through DownloadManager (shadowed by
 * DownloadHost) behind a DownloadDialog. Progress is simulated by setting the shadow request's
 * fields and notifying DownloadManagerPro.CONTENT_URI; DownloadHost.finish completes or fails the
 * download. viewerPath drains started activities to find the MuPDFActivity launch and its filePath
 * extra.
 */
package com.jalvirex.android.test.others.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.utils.DownloadManagerPro;
import com.jalvirex.android.base.download.DownloadDialog;
import com.jalvirex.android.base.download.DownloadHost;
import com.jalvirex.android.test.ui.activitys.H5Activity;
import com.jalvirex.testsupport.TestApp;
import com.lm.artifex.mupdfdemo.MuPDFActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class PdfDownloadActionTest {

	@Rule
	public TemporaryFolder mFiles = new TemporaryFolder();
	private HttpServer mServer;
	private File mDownloadDir;

	@Before
	public void setUp() throws Exception{
		mDownloadDir = DownloadHost.mount();
		// Only the bytes matter; the server returns them as doc.pdf.
		Files.write(mFiles.newFile("doc.pdf").toPath(), "%PDF-1.4".getBytes());
		mServer = UpdateServer.start(mFiles.getRoot(), 0);
		TestApp.start();
	}

	@After
	public void tearDown(){
		mServer.stop(0);
	}

	/** 页面发50240：系统下载服务下载，进度框显示其报告的字节数和百分比；下载成功后点“完成”以文件路径打开阅读器 */
	@Test
	public void downloadThenDoneOpensViewer() throws Exception{
		callPdf();
		DownloadDialog dialog = DownloadHost.dialog(DownloadDialog.class);
		assertTrue(dialog.isShowing());
		ShadowDownloadManager.ShadowRequest running = shadowOf(DownloadHost.lastRequest());
		// 512 KB of 2 MB gives the text 512K/2M and 512 / 2048 = 25%.
		running.setStatus(DownloadManager.STATUS_RUNNING);
		running.setBytesSoFar(512 * 1024);
		running.setTotalSize(2 * 1024 * 1024);
		// The change notification makes the dialog read the request's state again.
		TestApp.app().getContentResolver().notifyChange(DownloadManagerPro.CONTENT_URI, null);
		TestApp.idle();
		assertEquals("已完成：512K/2M 25%", dialog.getProgressText().getText() + " " + dialog.getPercentProgress().getText());
		DownloadHost.finish(true);
		// A successful finish writes the file and broadcasts, and the button becomes "完成".
		assertEquals("完成", dialog.getDownloadDone().getText().toString());
		dialog.getDownloadDone().performClick();
		// The viewer gets the file in the download folder, named after the last part of the URL.
		assertEquals(new File(mDownloadDir, "doc.pdf").getPath(), viewerPath());
	}

	/** 文件已下载过：不再下载，直接打开 */
	@Test
	public void existingFileOpensAtOnce() throws Exception{
		// A file already present means no request is enqueued and no dialog is shown.
		mDownloadDir.mkdirs();
		File pdf = new File(mDownloadDir, "doc.pdf");
		Files.write(pdf.toPath(), "%PDF".getBytes());
		callPdf();
		assertEquals(pdf.getPath(), viewerPath());
		assertNull(DownloadHost.lastRequest());
		assertNull(DownloadHost.dialog(DownloadDialog.class));
	}

	/** 下载失败：显示失败并提供重新下载，重新下载再次加入队列 */
	@Test
	public void failedDownloadOffersRetry() throws Exception{
		callPdf();
		DownloadDialog dialog = DownloadHost.dialog(DownloadDialog.class);
		// A failed download shows failure text and a retry button.
		DownloadHost.finish(false);
		assertEquals("下载失败", dialog.getProgressText().getText().toString());
		assertEquals("重新下载", dialog.getDownloadDone().getText().toString());
		// Retry enqueues again, keeps the dialog open and resets the text to zero; no viewer
		// starts.
		dialog.getDownloadDone().performClick();
		assertTrue(DownloadHost.lastRequest() != null && dialog.isShowing());
		assertEquals("已完成：0M/0M", dialog.getProgressText().getText().toString());
		assertNull(viewerPath());
	}

	private void callPdf() throws Exception{
		// The URL uses the port the server actually bound.
		String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/doc.pdf";
		H5Activity home = TestApp.module("home");
		home.onCallMessage(new AppMsg("home", "50240", new JSONObject().put("url", url)));
		TestApp.idle();
	}

	/** 启动过的阅读器收到的文件路径，没有启动时为null */
	private static String viewerPath(){
		Intent intent;
		// getNextStartedActivity removes each intent it returns, so other launches are skipped; an
		// empty queue gives null.
		while((intent = shadowOf(TestApp.app()).getNextStartedActivity()) != null){
			if(intent.getComponent() != null && MuPDFActivity.class.getName().equals(intent.getComponent().getClassName())){
				return intent.getStringExtra("filePath");
			}
		}
		return null;
	}
}
