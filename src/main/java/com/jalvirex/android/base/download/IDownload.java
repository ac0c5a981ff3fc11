package com.jalvirex.android.base.download;

/**
 * 下载任务，由下载框的按钮驱动
 */
public interface IDownload {

	/**
	 * 开始（或重新开始）下载
	 */
	void start();

	/**
	 * 取消下载
	 */
	void cancel();

	/**
	 * 点击完成按钮，交出下载好的文件
	 */
	void onComplete();
}
