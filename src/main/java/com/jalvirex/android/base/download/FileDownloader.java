/*
 * Downloads one URL to a file on a background thread and posts progress, success or failure to the
 * main thread through IDownloadProgress. Callers set the URL, save path and listener, then call
 * start, which stops any current download and starts a new thread. The volatile mThread names the
 * only worker whose results still count. The worker checks it after each read, and report checks
 * it again on the main thread, so stop or a newer start silences an older download, including
 * callbacks it has already posted.
 */
package com.jalvirex.android.base.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 文件下载器：在后台线程中通过HTTP或HTTPS把文件下载到保存路径，进度和结果在主线程中回调
 */
public class FileDownloader {

	/**
	 * 是否接受服务器的任意证书（自签名证书的HTTPS服务器）
	 */
	private final boolean mIsTrustAllCerts;
	private String mFileUrl;
	private String mSavePath;
	private IDownloadProgress mProgressOutput;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * 当前的下载线程，停止后为null
	 */
	private volatile Thread mThread;
	/**
	 * Set by the worker once the connection is configured, so stop can disconnect it and end a
	 * read that is waiting on the network. It is not cleared when a download ends.
	 */
	private volatile HttpURLConnection mConnection;

	public FileDownloader(boolean isTrustAllCerts) {
		mIsTrustAllCerts = isTrustAllCerts;
	}

	public void setFileUrl(String fileUrl) {
		mFileUrl = fileUrl;
	}

	public void setSavePath(String savePath) {
		mSavePath = savePath;
	}

	public void setProgressOutput(IDownloadProgress progressOutput) {
		mProgressOutput = progressOutput;
	}

	/**
	 * 开始下载，正在进行的下载先停止
	 */
	public void start() {
		// Stopping first clears mThread, so the old worker fails at its next check and its queued
		// callbacks are dropped before this thread takes over.
		stop();
		// URL and path are captured here on the calling thread, so later setter calls do not
		// affect this download; new File throws NullPointerException if no save path was set.
		final String url = mFileUrl;
		final File file = new File(mSavePath);
		Thread thread = new Thread() {
			@Override
			public void run() {
				download(this, url, file);
			}
		};
		mThread = thread;
		thread.start();
	}

	/**
	 * 停止下载，之后不再回调
	 */
	public void stop() {
		// Clearing mThread is the cancel signal: the worker compares it with itself after every
		// read, and report compares it before every callback.
		mThread = null;
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}

	private void download(Thread self, String url, File file) {
		// 先写入本线程的临时文件，下载完整后才改名为保存路径
		File temp = new File(file.getPath() + "." + self.getId());
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (mIsTrustAllCerts && connection instanceof HttpsURLConnection) {
				trustAllCerts((HttpsURLConnection) connection);
			}
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			mConnection = connection;
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			// This is -1 when the server sends no length; percent then stays 0 until the final
			// report of 100.
			final long fileSize = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(temp);
			try {
				byte[] buffer = new byte[8192];
				long downloaded = 0;
				int lastPercent = -1;
				int length;
				while ((length = in.read(buffer)) != -1) {
					// Checked only after a read returns, so a stop during a blocked read depends
					// on disconnect to end that read.
					if (mThread != self) {
						throw new IOException("stopped");
					}
					out.write(buffer, 0, length);
					downloaded += length;
					// For example, 3,000,000 of 12,000,000 bytes gives 25. A report is posted only
					// when this whole percent changes, and the multiply is done in long so large
					// files do not overflow.
					final int percent = fileSize > 0 ? (int) (downloaded * 100 / fileSize) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						report(self, new Runnable() {
							@Override
							public void run() {
								mProgressOutput.downloadProgress(fileSize, percent);
							}
						});
					}
				}
			} finally {
				out.close();
				in.close();
			}
			// The save path appears only after the whole body is written; a false return goes to
			// the catch block, which deletes the temp file.
			if (!temp.renameTo(file)) {
				throw new IOException("rename failed");
			}
			// Success reports the real file length with percent 100, not the header length.
			final long size = file.length();
			report(self, new Runnable() {
				@Override
				public void run() {
					mProgressOutput.downloadProgress(size, 100);
					mProgressOutput.downloadSuccess();
				}
			});
		} catch (Exception e) {
			// This also runs for the stopped case, so a cancelled download leaves no temp file;
			// report then drops the fail callback because mThread no longer matches.
			temp.delete();
			report(self, new Runnable() {
				@Override
				public void run() {
					mProgressOutput.downloadFail();
				}
			});
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 在主线程中回调，下载已停止或被新的下载取代时不回调
	 */
	private void report(final Thread self, final Runnable callback) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Checked when the runnable runs, not when it is posted, so callbacks queued
				// before a stop or a newer start are discarded; with no listener set, nothing is
				// reported.
				if (mThread == self && mProgressOutput != null) {
					callback.run();
				}
			}
		});
	}

	private static void trustAllCerts(HttpsURLConnection connection) throws Exception {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, new TrustManager[] { new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		} }, null);
		connection.setSSLSocketFactory(context.getSocketFactory());
		connection.setHostnameVerifier(new HostnameVerifier() {
			@Override
			public boolean verify(String hostname, SSLSession session) {
				return true;
			}
		});
	}

	/**
	 * 下载进度输出
	 */
	public interface IDownloadProgress {

		void downloadFail();

		/**
		 * @param size 文件大小（字节）
		 * @param percent 已下载的百分比（0-100）
		 */
		void downloadProgress(long size, float percent);

		void downloadSuccess();
	}
}
