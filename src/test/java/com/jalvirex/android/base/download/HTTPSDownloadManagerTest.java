/*
 * Tests HTTPSDownloadManager against a local UpdateServer that serves a temporary folder under
 * /files/. setUp mounts storage and starts the server, and tearDown stops it. download() builds
 * the manager with the address given either at start or in the constructor, sets a listener that
 * stores the handed-over path, and returns the DownloadDialog it shows. Assertions cover the saved
 * bytes, the progress bar and text, the button label and the listener's path.
 */
package com.jalvirex.android.base.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.jalvirex.testsupport.TestApp;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import updateserver.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class HTTPSDownloadManagerTest {

	@Rule
	public TemporaryFolder mFiles = new TemporaryFolder();
	private HttpServer mServer;
	private File mDownloadDir;
	private String mDonePath;

	@Before
	public void setUp() throws Exception{
		mDownloadDir = DownloadHost.mount();
		// Port 0 is passed; the real port is read back from getAddress when the URL is built.
		mServer = UpdateServer.start(mFiles.getRoot(), 0);
	}

	@After
	public void tearDown(){
		mServer.stop(0);
	}

	/** startDownloadTask(地址)：下载保存到jalvirex目录，显示进度，点“完成”把文件路径交给监听器 */
	@Test
	public void downloadSavesFileAndDoneGivesPath() throws Exception{
		// The last byte is non-zero so a truncated or empty file fails the comparison.
		byte[] data = new byte[100000];
		data[99999] = 7;
		Files.write(mFiles.newFile("a.bin").toPath(), data);
		DownloadDialog dialog = download("a.bin", true);
		TestApp.await(() -> "完成".contentEquals(dialog.getDownloadDone().getText()));
		File file = new File(mDownloadDir, "a.bin");
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals(100, dialog.getProgressBar().getProgress());
		// 100000 / 1024 = 97.656, shown as 97.66K for both the done and the total size.
		assertEquals("已完成：97.66K/97.66K", dialog.getProgressText().getText().toString());
		dialog.getDownloadDone().performClick();
		assertEquals(file.getPath(), mDonePath);
	}

	/** 服务器返回404：显示下载失败和重新下载，不留文件，不交出路径 */
	@Test
	public void notFoundShowsFailure() throws Exception{
		// The file is not in the served folder, so the server answers 404.
		DownloadDialog dialog = download("missing.bin", false);
		TestApp.await(() -> "重新下载".contentEquals(dialog.getDownloadDone().getText()));
		assertEquals("下载失败", dialog.getProgressText().getText().toString());
		assertFalse(new File(mDownloadDir, "missing.bin").exists());
		// The listener never ran, so the path stays null.
		assertNull(mDonePath);
	}

	/** 地址在启动时（urlAtStart）或构造时给出 */
	private DownloadDialog download(String name, boolean urlAtStart){
		// A fully set-up activity hosts the manager and its dialog.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/files/" + name;
		HTTPSDownloadManager manager = urlAtStart ? new HTTPSDownloadManager(activity) : new HTTPSDownloadManager(activity, url);
		manager.setDownloadListener(path -> mDonePath = path);
		if(urlAtStart){
			manager.startDownloadTask(url);
		}else{
			manager.startDownloadTask();
		}
		// Each Robolectric test starts with a fresh environment, so the first shown DownloadDialog
		// is the one this call opened.
		return DownloadHost.dialog(DownloadDialog.class);
	}
}
