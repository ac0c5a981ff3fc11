/*
 * Downloads a file from a JSON url and opens it in a PDF viewer activity. execute starts a
 * TKDownloadManager with this object as its listener. The manager later calls onDoneClick with the
 * saved path, and that launches the viewer with the path as the filePath extra.
 */
package com.jalvirex.android.test.others.action;

import android.app.Activity;
import android.content.Intent;

import com.lm.artifex.mupdfdemo.MuPDFActivity;
import com.jalvirex.android.app_engine.utils.StringUtils;
import com.jalvirex.android.base.download.TKDownloadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PdfDownloadAction extends ActionHandler implements TKDownloadManager.OnDownloadListener{

    public PdfDownloadAction(Activity activity) {
        super(activity);
    }

    /**
     * A null or blank path is ignored, so no viewer starts.
     */
    private void openPdf(String path){
        if (!StringUtils.isBlank(path)){
            Intent intent = new Intent(getActivity(), MuPDFActivity.class);
            intent.setType("application/pdf");
            intent.setAction("android.intent.action.VIEW");
            intent.putExtra("filePath",path);
            getActivity().startActivity(intent);
        }
    }


    @Override
    public String execute(JSONObject jsonObject) {
        download(jsonObject);
        return null;
    }


    public void download(JSONObject jsonObject){
        if (jsonObject!=null){
            try {
                // getString throws when url is absent; the exception is caught below and the
                // action ends without downloading.
                String url = jsonObject.getString("url");
                if (url!=null){
                    // A new manager is created for each request, so every call starts its own
                    // download task.
                    TKDownloadManager downloadManager = new TKDownloadManager(getActivity(),url);
                    downloadManager.setDownloadListener(this);
                    downloadManager.startDownloadTask();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDoneClick(String path) {
        openPdf(path);
    }
}
