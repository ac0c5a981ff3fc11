/*
 * Ends the whole app process when the dialog button it is attached to is pressed; which button was
 * pressed is ignored.
 */
package com.jalvirex.android.test.ui.activitys;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final H5Activity activity;
	ExitDialogListener(H5Activity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
