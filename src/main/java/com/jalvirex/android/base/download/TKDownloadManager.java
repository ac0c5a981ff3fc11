/*
 * Downloads one file from a URL into a fixed folder on external storage through the system
 * DownloadManager, shows progress in a DownloadDialog and reports the saved path to an
 * OnDownloadListener. startDownloadTask enqueues the request and stores its id. After that, a
 * content observer and a completion receiver both call sendDownloadChangeMsg, which queries bytes
 * and status and posts them to mHandler, where the dialog text and progress bar are updated. When
 * the status leaves the pending, running and paused states, the handler switches the dialog to its
 * done or failed state. The receiver is registered in the constructor and must be released with
 * onDestroy, while onPause and onResume stop and restart progress observation.
 */
package com.jalvirex.android.base.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvirex.adf.log.Logger;
import com.jalvirex.android.app_engine.utils.DownloadManagerPro;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 下载管理器
 * 
 */
public class TKDownloadManager implements IDownload {

    /**
     * Keeps at most two fractional digits and drops trailing zeros, so 1.50 prints as 1.5 and 2.00
     * as 2.
     */
    private static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat( "0.##" );
    private static final int MSG_DOWNLOAD_PROGRESS_CHANGE = 1; 
    private static final String DOWNLOAD_FOLDER_NAME = "jalvirex";
    DownloadManagerPro mDownloadManagerPro;
    private Context mContext;
    private String mDownloadUrl;
    private DownloadManager mDownloadManager;
    private DownloadChangeObserver mDownloadObserver;
    private OnDownloadListener mDownloadListener;
    private CompleteReceiver mCompleteReceiver;
    DownloadDialog mDownloadDialog;
    /**
     * Id of the enqueued request. It stays 0 until startDownloadTask enqueues, and both the
     * receiver and the progress queries use it.
     */
    long mDownloadId = 0;
    /**是否下载成功,默认是false*/
    boolean mIsDownloadSuccess = false;
    /**
     * Created while fields initialize, before the constructor body runs, so it already exists when
     * the constructor passes this to DownloadChangeObserver, whose super call reads it. The
     * no-argument Handler binds to the creating thread's looper, so dialog updates run on that
     * thread.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage( Message msg ) {
            switch ( msg.what ) {
                case MSG_DOWNLOAD_PROGRESS_CHANGE:

                    // Progress messages are dropped while the dialog is hidden, which is why
                    // startDownloadTask shows the dialog before sending the first message.
                    if ( mDownloadDialog == null || !mDownloadDialog.isShowing() ) {
                        return;
                    }
                    // The message carries downloaded bytes in arg1, total bytes in arg2 and the
                    // DownloadManager status as a boxed Integer in obj, as built by
                    // sendDownloadChangeMsg.
                    final int type = (Integer) msg.obj;

                    if ( isDownloading( type ) ) {
                        // 下载情况下
                        if ( msg.arg2 < 0 ) {
                            // A negative total means the size is not known yet, so a zero readout
                            // is shown and the bar and percentage keep their previous values.
                            mDownloadDialog.getProgressText().setText( "已完成：0M/0M" );
                            return;
                        }

                        final StringBuffer sbSchedule = new StringBuffer();
                        sbSchedule.append( "已完成：" );
                        // For example, arg1 = 1572864 and arg2 = 3145728 give 已完成：1.5M/3M, and the
                        // percent text below reads 50%.
                        sbSchedule.append( getAppSize( msg.arg1 ) ).append( "/" ).append( getAppSize( msg.arg2 ) );
                        mDownloadDialog.getProgressText().setText( sbSchedule.toString() );
                        // 百分比
                        mDownloadDialog.getPercentProgress().setText( getPercent( msg.arg1, msg.arg2 ) );
                        // 步长
                        mDownloadDialog.getProgressBar().setMax( msg.arg2 );
                        // 当前进度
                        mDownloadDialog.getProgressBar().setProgress( msg.arg1 );
                    } else {
                        // 下载结束情况下

                        mHandler.post( new Runnable() {

                            @Override
                            public void run() {
                                // Any finished status other than STATUS_SUCCESSFUL takes the
                                // failure path, which also removes the download and stops
                                // observation.
                                if ( type != DownloadManager.STATUS_SUCCESSFUL ) {

                                    onDownloadFailed();
                                } else {
                                    onDownloadSuccess();
                                }
                            }
                        } );
                    }
            }
        }
    };

    public TKDownloadManager( Context context ) {
        // Leaves the URL empty, so startDownloadTask(String) must supply one; the no-argument
        // start returns early on a blank URL.
        this( context, "" );
    }

    public TKDownloadManager( Context context, String downloadUrl ){
        mContext = context;
        mDownloadUrl = downloadUrl;
        mDownloadManager = (DownloadManager) mContext.getSystemService( Context.DOWNLOAD_SERVICE );
        mDownloadManagerPro = new DownloadManagerPro( mDownloadManager );
        mDownloadObserver = new DownloadChangeObserver( this );
        mCompleteReceiver = new CompleteReceiver(this);
        mDownloadDialog = new DownloadDialog( context, this );
        // Registration happens once per instance, so each manager needs exactly one onDestroy call
        // to unregister it.
        mContext.registerReceiver(mCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Uses 1024-based units: 1572864 gives 1.5M, 1536 gives 1.5K and 500 gives 500B, while zero or
     * negative sizes give 0M.
     */
    public static CharSequence getAppSize( long size ) {
        if ( size <= 0 ) {
            return "0M";
        }
        if ( size >= 1024 * 1024 ) {
            // 如果当前Byte的值大于等于1MB
            return new StringBuilder( 16 ).append( DOUBLE_DECIMAL_FORMAT.format( (double) size / ( 1024 * 1024 ) ) )
                    .append( "M" );

        } else if ( size >= 1024 ) {
            // 如果当前Byte的值大于等于1KB
            return new StringBuilder( 16 ).append( DOUBLE_DECIMAL_FORMAT.format( (double) size / ( 1024 ) ) ).append(
                    "K" );
        } else {
            return size + "B";
        }
    }

    /**
     * Builds the external storage root, then jalvirex, then the file name taken from the URL. This
     * must match the destination set in startDownloadTask, because the existence check and the
     * listener both rely on this path.
     */
    private String getDownloadFilePath() {
        StringBuffer sbFilePathBuffer = new StringBuffer();
        sbFilePathBuffer.append( getDownloadFolder() ).append( File.separator );
        return sbFilePathBuffer.append( FileUtils.getFileName( mDownloadUrl ) ).toString();
    }

    private String getDownloadFolder() {
        StringBuffer sbFolderBuffer = new StringBuffer();
        sbFolderBuffer.append( Environment.getExternalStorageDirectory() ).append( File.separator );
        return sbFolderBuffer.append( DOWNLOAD_FOLDER_NAME ).toString();
    }

    /**
     * Truncates rather than rounds, so 30 of 120 gives 25% and 119 of 120 gives 99%. A downloaded
     * size above the total is capped at 100%, and any non-positive input gives 0%.
     */
    public static String getPercent( long downloadedSize, long allSize ) {
        int percent = 0;
        if (downloadedSize > 0 && allSize > 0) {
            if (downloadedSize > allSize) {
                percent = 100;
            } else {
                percent = (int) ((double) (downloadedSize) / (double) (allSize) * 100);

            }

        }
        return new StringBuilder( 16 ).append( percent ).append( "%" ).toString();
    }

    private boolean isDownloadFileExist() {
        File downloadedFile = new File( getDownloadFilePath() );
        return downloadedFile != null && downloadedFile.exists();
    }
    /**正在下载状态
     * @param type
     * @return
     */
    public static boolean isDownloading( int type ) {
        // Every other status, such as success or failure, counts as finished for the handler.
        return type == DownloadManager.STATUS_PAUSED || type == DownloadManager.STATUS_PENDING
                || type == DownloadManager.STATUS_RUNNING;
    }

    /**
     * Called from the handler's posted runnable once a non-successful final status arrives.
     */
    final void onDownloadFailed() {
        mDownloadDialog.getProgressText().setText( "下载失败" );
        mDownloadDialog.getDownloadDone().setText( "重新下载" );
        // Removes the system download entry and stops observing progress, so no further updates
        // reach the dialog.
        cancelDownload();
    }

    final void onDownloadSuccess() {
        mDownloadDialog.getDownloadDone().setText( "完成" );
    }

    @Override
    public void cancel() {
        cancelDownload();
    }

    protected void cancelDownload() {
        mDownloadManager.remove( mDownloadId );
        mContext.getContentResolver().unregisterContentObserver( mDownloadObserver );
    }

    public Context getContext() {
        return mContext;
    }
    /**
     * 下载是否成功
     * @return
     */
    public boolean isDownloadSuccess() {
        return mIsDownloadSuccess;
    }

    @Override
    public void onComplete() {
        onDoneClick();
    }
    /**
     * 释放资源
     */
    public void onDestroy() {
        mContext.unregisterReceiver(mCompleteReceiver);
    }
    /**
     * 下载成功
     */
    protected void onDoneClick() {
        // Fires only after success was recorded, either by the completion receiver or by finding
        // the file already on disk. Without a listener nothing happens.
        if ( mDownloadListener != null && mIsDownloadSuccess ) {
            mDownloadListener.onDoneClick( getDownloadFilePath() );
        }
    }
    /**
     * 停止监听下载进度
     */
    public void onPause() {
        mContext.getContentResolver().unregisterContentObserver( mDownloadObserver );
    }
    /**
     * 恢复监听下载进度
     */
    public void onResume() {
        // Observes the URI and its descendants, so a change to any single download row also
        // triggers sendDownloadChangeMsg.
        mContext.getContentResolver().registerContentObserver( DownloadManagerPro.CONTENT_URI, true, mDownloadObserver );
    }

    public void sendDownloadChangeMsg() {
        int[] bytesAndStatus = mDownloadManagerPro.getBytesAndStatus( mDownloadId );
        // Sending through mHandler funnels updates from both the observer and the receiver into
        // handleMessage, which makes all the dialog changes.
        mHandler.sendMessage( mHandler
                .obtainMessage( MSG_DOWNLOAD_PROGRESS_CHANGE, bytesAndStatus[0], bytesAndStatus[1], ( bytesAndStatus[2] ) ) );
    }

    /**
     * 设置下载监听器
     * 
     * @param listener
     */
    public void setDownloadListener( OnDownloadListener listener ) {
        mDownloadListener = listener;
    }

    @Override
    public void start() {
        startDownloadTask();
    }
    /**
     * 启动下载任务-通过下载地址
     * @param downloadUrl
     */
    public void startDownloadTask( String downloadUrl ) {
        mDownloadUrl = downloadUrl;
        startDownloadTask();
    }
    /**
     * 使用系统DownloadManager来后台静默下载
     */
    public void startDownloadTask() {

        // Without mounted external storage the destination folder cannot be used, so the task ends
        // with a toast.
        if ( !android.os.Environment.MEDIA_MOUNTED.equals( android.os.Environment
                .getExternalStorageState() ) ) {
            //未检测到SD卡
            Logger.info( getClass(), "未检测到SD卡，取消下载" );
            Toast.makeText( mContext, "未检测到SD卡，下载任务已经取消",
                    Toast.LENGTH_SHORT ).show();
            return;
        }

        File destDir = new File( getDownloadFolder() );// 目标文件夹
        if ( !destDir.exists() ) {
            // mkdir creates only the jalvirex level directly under the storage root.
            destDir.mkdir();
        }

        if ( StringUtils.isBlank( mDownloadUrl ) ) {
            Logger.info( getClass(), "启动下载任务失败，原因为下载地址为空" );
            return;
        }

        // A file already at the target path counts as a finished download. It is marked successful
        // and handed straight to the listener without showing the dialog or enqueuing.
        if ( isDownloadFileExist() ) {
            mIsDownloadSuccess = true;
            onDoneClick();
            return;
        }

        // Shown before the first progress message, which the handler would otherwise drop.
        mDownloadDialog.show();

        String appName = FileUtils.getFileName( mDownloadUrl );

        DownloadManager.Request request = new DownloadManager.Request( Uri.parse( mDownloadUrl ) );
        request.setDestinationUri( Uri.fromFile( new File( getDownloadFolder(), appName ) ) );
        // Keeps the request out of the system Downloads app's list.
        request.setVisibleInDownloadsUi( false );

        // The returned id must be stored before sendDownloadChangeMsg runs and before the receiver
        // compares ids.
        mDownloadId = mDownloadManager.enqueue( request );

        sendDownloadChangeMsg();

        // Observation starts here, and cancelDownload or onPause removes it.
        mContext.getContentResolver().registerContentObserver( DownloadManagerPro.CONTENT_URI, true, mDownloadObserver );
        Logger.info( getClass(), "启动下载任务成功" );
    }

    public interface OnDownloadListener {

        /**
         * 点击下载完成时回调
         * 
         * @param filePath
         *            下载文件路径
         */
        public void onDoneClick(String filePath);

    }
}
