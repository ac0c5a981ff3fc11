/*
 * Runs an app update check through an UpdateManager built when the action is constructed. It also
 * forwards resume, pause and destroy calls to that manager.
 */
package com.jalvirex.android.test.others.action;

import android.app.Activity;

import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.android.app_engine.utils.AppUtils;
import com.jalvirex.android.base.update.UpdateManager;

import org.json.JSONObject;

public class UpdateAction extends ActionHandler {

    private UpdateManager updateManager = null;

    public UpdateAction(Activity activity) {
        super(activity);

        // The cast requires the Activity's Application to be a CoreApplication; otherwise
        // construction throws ClassCastException.
        updateManager = new UpdateManager((CoreApplication) activity.getApplication(), activity, AppUtils.getAppName(activity));
    }

    @Override
    public String execute(JSONObject jsonObject) {
        checkUpdate();
        return null;
    }

    public void checkUpdate() {
        if (updateManager != null) {
            // Prompting is switched on before the query starts, and the failure toast flag is set
            // only after the task has been started.
            updateManager.mIsNeedPrompt = true;
            updateManager.startQueryUpdateTask();
            updateManager.setToastWhenQueryFailed(true);
        }
    }

    public void resume(){
        updateManager.onResume();
    }

    public void pause(){
        updateManager.onPause();
    }

    public void destroy(){
        updateManager.onDestroy();
    }
}
