/*
 * Base for actions that take a JSON argument and return a string. Each action holds its Activity
 * only through a weak reference.
 */
package com.jalvirex.android.test.others.action;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class ActionHandler {

    private WeakReference activityRef;

    public ActionHandler(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    /**
     * Returns null once the Activity has been garbage collected.
     */
    protected Activity getActivity(){
        return (Activity) activityRef.get();
    }

    public abstract String execute(JSONObject jsonObject);

}
