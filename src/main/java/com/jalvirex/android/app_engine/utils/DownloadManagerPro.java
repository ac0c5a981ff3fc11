/*
 * Reads the progress of one system DownloadManager download by id. It runs a query filtered to
 * that id, copies the first row's byte counts and status into a three-element int array, and
 * always closes the cursor.
 */
package com.jalvirex.android.app_engine.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * 系统下载服务的查询代理
 */
public class DownloadManagerPro
{
    /**
     * 下载内容提供者的地址，注册内容观察者以监听下载进度变化
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");

    private final DownloadManager mDownloadManager;

    public DownloadManagerPro(DownloadManager downloadManager)
    {
        mDownloadManager = downloadManager;
    }

    /**
     * 下载状态（DownloadManager.STATUS_*），查不到该下载时为-1
     */
    public int getStatusById(long downloadId)
    {
        // Index 2 of the array, so -1 when no row matches.
        return getBytesAndStatus(downloadId)[2];
    }

    /**
     * 查询下载情况
     * 
     * @return {已下载字节数, 总字节数, 状态}，查不到该下载时均为-1
     */
    public int[] getBytesAndStatus(long downloadId)
    {
        // -1 in every slot means not found; the values stay when the cursor is null or has no
        // rows.
        int[] bytesAndStatus = new int[] { -1, -1, -1 };
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor != null)
        {
            try
            {
                if (cursor.moveToFirst())
                {
                    // Byte counts are cast from long to int and stay exact only up to
                    // Integer.MAX_VALUE bytes.
                    bytesAndStatus[0] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    bytesAndStatus[1] = (int) cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    bytesAndStatus[2] = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                }
            }
            finally
            {
                // Closed in finally, so the cursor is released even when getColumnIndexOrThrow
                // throws IllegalArgumentException for a missing column.
                cursor.close();
            }
        }
        return bytesAndStatus;
    }
}
