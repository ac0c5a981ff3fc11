/*
 * Turns each change under the download content URI into a progress message. Passing the manager's
 * handler to super decides which thread onChange runs on.
 */
package com.jalvirex.android.base.update;

import android.database.ContentObserver;

class UpdateDownloadObserver extends ContentObserver {

	final UpdateManager updateManager;

	public UpdateDownloadObserver(UpdateManager updateManager) {
		super(updateManager.mHandler);
		this.updateManager = updateManager;
	}

	@Override
	public void onChange(boolean selfChange) {
		this.updateManager.sendDownloadChangeMsg();
	}

}
