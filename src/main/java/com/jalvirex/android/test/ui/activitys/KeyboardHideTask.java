/*
 * Hides the given activity's soft keyboard each time the timer runs it.
 */
package com.jalvirex.android.test.ui.activitys;

import java.util.TimerTask;

class KeyboardHideTask extends TimerTask {

	final WebModuleActivity activity;
	KeyboardHideTask(WebModuleActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.hideSoftKeyboard();
	}
}
