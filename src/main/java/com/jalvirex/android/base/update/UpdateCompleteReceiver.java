/*
 * Listens for the download-complete broadcast that UpdateManager's constructor registers. It
 * checks that the finished download is the one the manager queued, posts a final progress update
 * to the dialog, and, if the status is successful, hands off to the manager's finish step.
 */
package com.jalvirex.android.base.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class UpdateCompleteReceiver extends BroadcastReceiver {

	final UpdateManager updateManager;

	UpdateCompleteReceiver(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long completeDownloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// 此处需要校验是否是自己的下载
		if (completeDownloadId == updateManager.mDownloadId) {
			this.updateManager.sendDownloadChangeMsg();
			int status = updateManager.mDownloadManagerPro.getStatusById(
					updateManager.mDownloadId);
			if (status == DownloadManager.STATUS_SUCCESSFUL) {
				updateManager.onDownloadFinish();
			}
		}
	}
}
