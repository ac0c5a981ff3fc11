/*
 * Downloads a file from a URL into a folder on external storage, showing progress in a dialog and
 * handing the saved file's path to a listener. start or startDownloadTask checks storage and the
 * URL, then either reuses a file already saved under the same name or shows DownloadDialog and
 * starts FileDownloader. FileDownloader reports back through the IDownloadProgress callbacks,
 * which update the dialog and set the success flag. The done action passes the path to
 * OnDownloadListener only after that flag is set. The save path is rebuilt from the current URL on
 * every call, so the URL must be set before starting.
 */
package com.jalvirex.android.base.download;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载资源管理类，集成此类后，应实现OnDownloadListener接口，并在下载完成后进行相应的处理逻辑
 */
public class HTTPSDownloadManager implements FileDownloader.IDownloadProgress, IDownload {

    /**
     * Keeps at most two decimal places and drops trailing zeros, so 1.50 prints as "1.5".
     */
    private static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat("0.##");

    private static final String DOWNLOAD_FOLDER_NAME = "jalvirex";
    /**
     * 下载进度更新消息
     */
    private static final int MSG_DOWNLOAD_PROGRESS_CHANGE = 1;

    /**
     * Picks the largest unit the byte count reaches: 1536 gives "1.5K", 2621440 gives "2.5M", 500
     * gives "500B", and zero or negative gives "0M".
     */
    public static CharSequence getAppSize(long size) {
        if (size <= 0) {
            return "0M";
        }
        if (size >= 1024 * 1024) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format((double) size / (1024 * 1024)))
                    .append("M");
        } else if (size >= 1024) {
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format((double) size / 1024))
                    .append("K");
        } else {
            return size + "B";
        }
    }

    /**
     * Truncates to a whole percent, so 512 of 2048 gives "25%". A download larger than the total
     * is capped at "100%", and a non-positive value on either side gives "0%".
     */
    public static String getPercent(long downloadSize, long appSize) {
        int result = 0;
        if (downloadSize <= 0 || appSize <= 0) {
            result = 0;
        } else if (downloadSize > appSize) {
            result = 100;
        } else {
            result = (int) (((double) downloadSize / appSize) * 100);
        }
        return new StringBuilder(16).append(result).append("%").toString();

    }

    /**
     * 下载地址
     */
    private String mDownloadUrl;

    // 上下文实例
    private Context mContext = null;
    // 下载框
    private DownloadDialog mDownloadDialog;
    private long mDownloadId = 0L;
    // 文件下载器
    private FileDownloader mFileDownloader = null;
    // 下载资源管理类监听器
    private OnDownloadListener mDownloadListener;
    // 下载文件是否已存在
    private boolean mIsDownloadSuccess = false;

    /**
     * 构造函数
     */
    public HTTPSDownloadManager(Context context) {
        this(context, "");
    }

    /**
     * 构造函数
     */
    public HTTPSDownloadManager(Context context, String downloadUrl) {
        mContext = context;
        mDownloadUrl = downloadUrl;
        mDownloadDialog = new DownloadDialog(context,this);
        // Registering this object as the progress output routes downloadProgress, downloadSuccess
        // and downloadFail back here.
        mFileDownloader = new FileDownloader(true);
        mFileDownloader.setFileUrl(mDownloadUrl);
        mFileDownloader.setProgressOutput(this);
    }

    /**
     * 取消下载
     */
    @Override
    public void cancel() {
        cancelDownload();
    }

    protected void cancelDownload() {
        mFileDownloader.stop();
    }

    /**
     * 获取下载文件保存路径
     */
    private String getDownloadFilePath() {
        // The file name is taken from mDownloadUrl at call time, so changing the URL changes both
        // where the file is saved and whether an existing file is found.
        StringBuffer path = new StringBuffer();
        path.append(getDownloadFolder())
                .append(File.separator)
                .append(FileUtils.getFileName(mDownloadUrl));
        return path.toString();
    }

    /**
     * 获取下载文件保存文件夹
     */
    private String getDownloadFolder() {
        StringBuffer path = new StringBuffer();
        path.append(Environment.getExternalStorageDirectory())
                .append(File.separator)
                .append(DOWNLOAD_FOLDER_NAME);
        return path.toString();
    }

    @Override
    public void downloadFail() {
        onDownloadFailed();
    }

    @Override
    public void downloadProgress(long fileSize, float percent) {
        // At zero or below only the text is reset, and the bar and percent label keep their
        // previous values.
        if (percent <= 0) {
            mDownloadDialog.getProgressText().setText("已完成：0M/0M");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("已完成：");
            sb.append(getAppSize((long) (fileSize * percent / 100)))
                    .append("/").append(getAppSize(fileSize));
            mDownloadDialog.getProgressText().setText(sb.toString());
            mDownloadDialog.getPercentProgress().setText(String.valueOf(percent));
            mDownloadDialog.getProgressBar().setMax(100);
            mDownloadDialog.getProgressBar().setProgress((int) percent);
        }
    }

    @Override
    public void downloadSuccess() {
        onDownloadSuccess();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * 是否下载成功
     */
    public boolean isDownloadSuccess() {
        return mIsDownloadSuccess;
    }

    /**
     * 是否下载文件是否已存在
     */
    private boolean isDownloadFileExist() {
        boolean rs = false;
        File file = new File(getDownloadFilePath());
        if (file != null && file.exists()) {
            rs = true;
        }
        return rs;
    }

    /**
     * 完成按钮点击处理
     */
    @Override
    public void onComplete() {
        onDoneClick();
    }

    /**
     * 下载失败
     */
    private void onDownloadFailed() {
        mDownloadDialog.getProgressText().setText("下载失败");
        mDownloadDialog.getDownloadDone().setText("重新下载");
        // Stops the downloader after the dialog is relabelled, so the button reads as a retry and
        // no further progress arrives.
        cancelDownload();
    }

    /**
     * 下载成功
     */
    private void onDownloadSuccess() {
        mIsDownloadSuccess = true;
        mDownloadDialog.getDownloadDone().setText("完成");
    }

    /**
     * 完成按钮点击处理
     */
    protected void onDoneClick() {
        // Nothing happens when no listener is set or the download has not succeeded, so a press
        // before completion is ignored.
        if (null != mDownloadListener) {
            if (mIsDownloadSuccess) {
                mDownloadListener.onDoneClick(getDownloadFilePath());
            }
        }
    }

    /**
     * 设置下载监听器
     */
    public void setDownloadListener(OnDownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    /**
     * 开始下载
     */
    @Override
    public void start() {
        startDownloadTask();
    }

    /**
     * 启动下载任务
     */
    public void startDownloadTask() {     // 判断SD卡是否可用
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            Logger.info(getClass(), "未检测到SD卡，取消下载");
            Toast.makeText(mContext, "未检测到SD卡，下载任务已经取消", Toast.LENGTH_SHORT).show();
            return;
        }
        //检查下载文件夹是否可用
        File folder = new File(getDownloadFolder());
        if (!folder.exists()) {
            folder.mkdir();
        }
        if (StringUtils.isBlank(mDownloadUrl)) {
            Logger.info(getClass(), "启动下载任务失败，原因为下载地址为空");  // 下载地址为空
            return;
        }
        // Any file already at the target path counts as a finished download: the dialog is skipped
        // and the listener is notified straight away.
        if (isDownloadFileExist()) {
            mIsDownloadSuccess = true;
            onDoneClick();
        } else {
            mDownloadDialog.show();
            // The save path and URL are set again here because the URL may have changed since
            // construction.
            mFileDownloader.setSavePath(getDownloadFilePath());
            mFileDownloader.setFileUrl(mDownloadUrl);
            mFileDownloader.start();
            Logger.info(getClass(), "启动下载任务成功");
        }
    }

    public void startDownloadTask(String downloadUrl) {
        // Replaces the stored URL before the checks run, so later path lookups and the done
        // callback use this new URL.
        mDownloadUrl = downloadUrl;
        startDownloadTask();
    }

    /**
     * 监听器
     */
    public interface OnDownloadListener {

        /**
         * 完成按钮点击
         */
        public void onDoneClick(String downloadFilePath);
    }
}
