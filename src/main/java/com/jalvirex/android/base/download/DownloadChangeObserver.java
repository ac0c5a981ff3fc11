/*
 * Forwards every change notification on the download content URI to the manager's
 * sendDownloadChangeMsg, which re-reads bytes and status for the tracked download and posts them
 * to the dialog-updating handler.
 */
package com.jalvirex.android.base.download;

import android.database.ContentObserver;

    /**
     * 监听下载进度的观察者
     */
    class DownloadChangeObserver extends ContentObserver {
        
        final TKDownloadManager downloadManager;
        
        public DownloadChangeObserver(TKDownloadManager downloadManager) {
            super(downloadManager.mHandler);
            this.downloadManager = downloadManager;
        }

        /**
         * 监听下载进度
         */
        @Override
        public void onChange( boolean selfChange ) {
            downloadManager.sendDownloadChangeMsg();
        }

    }
