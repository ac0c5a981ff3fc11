/*
 * Opens the phone app for a number taken from JSON. Type 0, the default, shows the dialer with the
 * number filled in. Type 1 places the call directly when CALL_PHONE is granted and otherwise falls
 * back to the dialer. Any other type does nothing.
 */
package com.jalvirex.android.test.others.action;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

public class DialAction extends ActionHandler{

    public DialAction(Activity activity) {
        super(activity);
    }

    private void dial(String tel){
        startDialIntent(Intent.ACTION_DIAL,tel);
    }

    /**
     * The number is appended to tel:, so a telNo of 123 gives tel:123.
     */
    private void startDialIntent(String action,String tel){
        Intent intent = new Intent(action, Uri.parse("tel:"+tel));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
    }

    private void call(String tel){
        // 未获拨打电话权限时打开拨号界面
        boolean granted = getActivity().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL needs the permission, so ACTION_DIAL is chosen when it is missing.
        startDialIntent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL,tel);
    }


    @Override
    public String execute(JSONObject jsonObject) {
        dispatch(jsonObject);
        // Always returns null, because the work is done by starting an activity.
        return null;
    }

    /**
     * 处理参数
     *
     * @param data
     * 请求参数
     */
    public void dispatch(JSONObject data) {
        if (data != null) {
            // A missing telNo yields an empty string, which gives a tel: URI with no number.
            String tel = data.optString("telNo");
            int type = data.optInt("type",0);
            switch (type){
                case 0:
                    dial(tel);
                    break;
                case 1:
                    call(tel);
                    break;
            }
        }
    }

}
