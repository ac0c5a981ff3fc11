/*
 * Runs on the manager's handler thread and turns the messages posted by UpdateManager into UI
 * work. It drives the dialog's progress text and bar from download progress, opens the dialog when
 * a newer version is found, and may toast query errors. After an H5 package install finishes or
 * fails, it closes the dialog and exits the application.
 */
package com.jalvirex.android.base.update;

import android.app.DownloadManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvirex.adf.log.Logger;

class UpdateHandler extends Handler {

	final UpdateManager updateManager;

	UpdateHandler(UpdateManager updateManager) {
		this.updateManager = updateManager;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case UpdateManager.MSG_DOWNLOAD_PROGRESS_CHANGE: // 下载进度变化
			if ((updateManager.mUpdateDialog != null)
					&& (updateManager.mUpdateDialog.isShowing())) {
				// sendDownloadChangeMsg packs the download status into obj and the downloaded and
				// total byte counts into arg1 and arg2. A negative total means the size is not
				// known yet, so placeholder text is shown and the bar is left untouched.
				int status = (Integer) msg.obj;
				if (UpdateManager.isDownloading(status)) {
					if (msg.arg2 < 0) {
						updateManager.mUpdateDialog.getProgressText().setText(
								"已完成：0M/0M");
					} else {
						StringBuffer buf = new StringBuffer();
						buf.append("已完成：");
						buf.append(UpdateManager.getAppSize(msg.arg1)).append("/")
								.append(UpdateManager.getAppSize(msg.arg2));
						updateManager.mUpdateDialog.getProgressText()
								.setText(buf.toString());
						updateManager.mUpdateDialog.getPercentProgress().setText(
								UpdateManager.getPercent(msg.arg1, msg.arg2));
						updateManager.mUpdateDialog.getProgressBar().setMax(
								msg.arg2);
						updateManager.mUpdateDialog.getProgressBar().setProgress(
								msg.arg1);
					}
				} else if (status != DownloadManager.STATUS_SUCCESSFUL) {
					// Any status that is neither in progress nor successful counts as a failure.
					// The button label changes, and updateLater removes the download and stops
					// observing, so no further progress messages arrive for it.
					updateManager.mUpdateDialog.getProgressText().setText("下载失败");
					// 下载失败了，那么取消取得的下载ID
					updateManager.mUpdateDialog.getDownloadDone().setText(
							"重新下载");
					updateManager.updateLater();
				}
			}
			break;
		case UpdateManager.MSG_QUERY_VERSION_NO_UPDATE: // 没有可用更新
			break;
		case UpdateManager.MSG_QUERY_VERSION_SUCCESS: // 查询版本成功
			updateManager.mUpdateDialog = new UpdateDialog(updateManager);
			updateManager.mUpdateDialog.show();
			break;
		case UpdateManager.MSG_QUERY_VERSION_FAILED: // 查询版本失败
			Logger.info(getClass(), String.valueOf(msg.obj));
			// Both flags default to false, so query errors are only logged unless the caller turns
			// on both the toast flag and mIsNeedPrompt.
			if (updateManager.mIsToastWhenQueryFailed&&updateManager.mIsNeedPrompt) {
				Toast.makeText(updateManager.mContext, String.valueOf(msg.obj), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case UpdateManager.MSG_UPDATE_H5_FILES_FAILED: // H5更新包安装失败
			if (updateManager.mUpdateDialog != null
					&& updateManager.mUpdateDialog.isShowing()) {
				updateManager.mUpdateDialog.dismiss();
			}
			Toast.makeText(updateManager.mContext, "安装更新包时出现错误",
					Toast.LENGTH_SHORT).show();
			updateManager.mApplication.exit();
			break;
		case UpdateManager.MSG_UPDATE_H5_FILES_COMPLETE: // H5更新包安装完成
			if (updateManager.mUpdateDialog != null
					&& updateManager.mUpdateDialog.isShowing()) {
				updateManager.mUpdateDialog.dismiss();
			}
			updateManager.mApplication.exit();
			break;
		}
	}
}
