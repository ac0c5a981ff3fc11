/*
 * Reacts to the system's download-complete broadcast for the one download that the owning
 * TKDownloadManager enqueued. It pushes a final progress update through that manager and, when the
 * system reports success, sets the flag that later lets the done listener fire.
 */
package com.jalvirex.android.base.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

    /**
     * 接受下载完成广播
     */
    class CompleteReceiver extends BroadcastReceiver {
        final TKDownloadManager downloadManager;
        CompleteReceiver(TKDownloadManager downloadManager){
            this.downloadManager = downloadManager;
        }
        /**
         * 接收下载完成消息
         */
        @Override
        public void onReceive( Context context, Intent intent ) {
         // get complete download id
            long completeDownloadId = intent.getLongExtra( DownloadManager.EXTRA_DOWNLOAD_ID, -1 );
            
            // A missing extra yields -1 and other downloads carry other ids, so only the tracked
            // download, whose id enqueue stored in mDownloadId, is handled here.
            if ( completeDownloadId == downloadManager.mDownloadId ) {
                downloadManager.sendDownloadChangeMsg();
                int status = downloadManager.mDownloadManagerPro.getStatusById( downloadManager.mDownloadId );
                if(status == DownloadManager.STATUS_SUCCESSFUL){
                    downloadManager.mIsDownloadSuccess = true;
                    
                }
            }
        }
    }
