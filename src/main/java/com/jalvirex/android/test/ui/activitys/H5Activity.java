/*
 * Hosts the bundled HTML app and routes its native requests. The local page is loaded on the first
 * onResume, together with an update check. An UpdateAction follows the activity's pause, resume
 * and destroy events. onCallMessage picks an action by message id and returns that action's result
 * to the caller.
 */
package com.jalvirex.android.test.ui.activitys;

import android.app.AlertDialog;
import android.os.Bundle;

import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.test.others.Environment;
import com.jalvirex.android.test.others.action.ActionHandler;
import com.jalvirex.android.test.others.action.DialAction;
import com.jalvirex.android.test.others.action.PdfDownloadAction;
import com.jalvirex.android.test.others.action.ShareAction;
import com.jalvirex.android.test.others.action.UpdateAction;

public class H5Activity extends WebModuleActivity
{
    private boolean pageLoaded = false;
    /**
     * Also serves as the fallback action for message ids that have no case of their own.
     */
    private UpdateAction lifecycleHelper = null;

    @Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
		lifecycleHelper = new UpdateAction(this);
		this.checkEnvironment();
    }

    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	lifecycleHelper.destroy();
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	lifecycleHelper.pause();
    }

    @Override
    protected void onResume()
    {
        // pageLoaded keeps later resumes from reloading the page and repeating the update check.
        if (!pageLoaded)
        {
        	sendPluginType("close");
            this.loadUrl("file:///android_asset/www/m/project/index.html");
            pageLoaded = true;
            lifecycleHelper.checkUpdate();
        }
        super.onResume();
        lifecycleHelper.resume();
    }

    @Override
    public String onCallMessage(AppMsg msg)
    {
        ActionHandler action;
    	// For example, id "50230" runs DialAction, and any id other than 50220, 50230 and 50240
    	// goes to the UpdateAction. A non-numeric id makes Integer.valueOf throw
    	// NumberFormatException, which is not caught here.
    	switch (Integer.valueOf(msg.getMsgId()))
	    {
	        case 50220:
	        	action = new ShareAction(this);
	        	break;
	        case 50230:
	        	action = new DialAction(this);
	        	break;
	        case 50240:
	        	action = new PdfDownloadAction(this);
	        	break;
	        default:
	        	action = lifecycleHelper;
	        	break;
	    }
    	return action.execute(msg.getMessage());
    }
    
    // Shows a warning that ends the process when the environment check fails
    private void checkEnvironment()
    {
    	if(new Environment().check(this) == false) {
    		// setCancelable(false) keeps back from dismissing the warning, so the button is the
    		// only way out.
    		new AlertDialog.Builder(this).
			setTitle("警告").
			setMessage("您下载的应用不是官方版本,请去官方下载").
			setCancelable(false).
			setPositiveButton("确定", new ExitDialogListener(H5Activity.this)).
			create().
			show();
    	}
    }
}
