/*
 * Checks a configured server endpoint for newer H5 or native versions, then downloads and installs
 * the chosen package through the system DownloadManager. startQueryUpdateTask runs queryUpdate on
 * the application scheduler, which fills the type, URL and flag fields and posts a success message
 * so UpdateHandler opens the dialog. startDownloadTask then queues the file and records
 * mDownloadId. Progress flows from the observer and receiver through sendDownloadChangeMsg to the
 * handler, and onDownloadFinish installs the APK or unpacks the H5 zip. Callers pair onResume with
 * onPause and call onDestroy.
 */
package com.jalvirex.android.base.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.jalvirex.adf.core.CallBack.SchedulerCallBack;
import com.jalvirex.adf.core.CoreApplication;
import com.jalvirex.adf.core.MessageAction;
import com.jalvirex.adf.core.Parameter;
import com.jalvirex.adf.invocation.http.HttpRequest;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.engine.TKWebActivity;
import com.jalvirex.android.app_engine.utils.AppUtils;
import com.jalvirex.android.app_engine.utils.DownloadManagerPro;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.PackageUtils;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager {

    /**
     * Both downloads land in DOWNLOAD_FOLDER_NAME under the external storage root.
     * copyDownloadFileToFiles and the install step rebuild these same paths, so renaming one
     * requires matching the others.
     */
    private static final String DOWNLOAD_APK_FILE_NAME = "update.apk";

    private static final String DOWNLOAD_FOLDER_NAME = "jalvirex";

    private static final String DOWNLOAD_H5_FILE_NAME = "m.zip";

    /**
     * Message codes shared with UpdateHandler's switch; each value must stay unique.
     */
    static final int MSG_DOWNLOAD_PROGRESS_CHANGE = 1;

    static final int MSG_QUERY_VERSION_FAILED = 3;

    static final int MSG_QUERY_VERSION_NO_UPDATE = 6;

    static final int MSG_QUERY_VERSION_SUCCESS = 2;

    static final int MSG_UPDATE_H5_FILES_COMPLETE = 4;

    static final int MSG_UPDATE_H5_FILES_FAILED = 5;

    /**
     * Values held in mUpdateType. With UPDATE_TYPE_NO, no message is posted after a query and
     * startDownloadTask returns without queuing anything.
     */
    protected static final short UPDATE_TYPE_H5 = 1;

    protected static final short UPDATE_TYPE_NATIVE = 2;

    protected static final short UPDATE_TYPE_NO = 0;

    /**
     * 下载状态改变监听器
     */
    private UpdateDownloadObserver mDownloadObserver;

    /**
     * APP的名称
     */
    private String mAppName;

    /**
     * Read together with mIsToastWhenQueryFailed: a query-failure toast appears only when both are
     * true.
     */
    public boolean mIsNeedPrompt=false;
    /**
     * 升级描述,该值有可能为空,如果为空,则在更新对话框中不显示变更描述信息
     */
    private String mUpdateDescription;


    /**
     * 下载服务
     */
    private DownloadManager mDownloadManager;

    /**
     * 升级下载完成广播接收器
     */
    private UpdateCompleteReceiver mCompleteReceiver;

    /**
     * 当前Activity上下文（由Activity）传递
     */
    Context mContext;

    /**
     * Supplies the scheduler for background work and exit(), which the handler calls after an H5
     * install completes or fails.
     */
    CoreApplication mApplication;

    /**
     * 升级任务的ID
     */
    long mDownloadId = 0;

    /**
     * 数字格式器
     */
    private static final DecimalFormat DOUBLE_DECIMAL_FORMAT = new DecimalFormat(
            "0.##");

    /**
     * 升级类别：H5（UPDATE_TYPE_H5）、原生（UPDATE_TYPE_NATIVE）、无升级（UPDATE_TYPE_NO）
     */
    private short mUpdateType = UPDATE_TYPE_NO;

    /**
     * 升级版本号（如果是Native应用升级,那这个就是versionCode,如果是H5版本升级,那这个就是htmlVersion）
     */
    int mVersionCode;

    /**
     * 升级地址URL
     */
    private String mDownloadUrl;

    /**
     * 是否强制升级：1=强制 0=可选
     */
    private boolean mIsForceUpdate;

    /**
     * 当查询版本异常时,是否弹出错误信息
     */
    boolean mIsToastWhenQueryFailed = false;

    /**
     * 队列消息处理器
     */
    Handler mHandler = new UpdateHandler(this);

    /**
     * 升级对话框
     */
    UpdateDialog mUpdateDialog;

    /**
     * 下载管理器代理
     */
    DownloadManagerPro mDownloadManagerPro;

    /**
     * 最新的H5版本号
     */
    int mLatestH5Version;

    private static final String H5_UPDATE_FILE_EXTENSION = ".zip";

    /**
     * Field initializers, including mHandler, run before this body, so the observer built here
     * already has a handler. The plain Handler constructor binds it to the calling thread's
     * Looper, so this must be constructed on a thread that has one. The receiver registered here
     * stays registered until onDestroy.
     */
    public UpdateManager(CoreApplication application, Context context,
                         String appName) {
        this.mContext = context;
        this.mApplication = application;
        this.mAppName = appName;
        this.mDownloadManager = (DownloadManager) mContext
                .getSystemService(Context.DOWNLOAD_SERVICE);
        this.mDownloadManagerPro = new DownloadManagerPro(mDownloadManager);
        this.mDownloadObserver = new UpdateDownloadObserver(this);
        this.mCompleteReceiver = new UpdateCompleteReceiver(this);
        this.mContext.registerReceiver(mCompleteReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * Picks the largest unit the size reaches and formats with up to two decimals. For example,
     * 1572864 bytes gives 1.5M, 2048 gives 2K, 500 gives 500B, and zero or negative gives 0M.
     */
    public static CharSequence getAppSize(long sizeInByte) {
        if (sizeInByte <= 0) {
            return "0M";
        } else if (sizeInByte >= 1024 * 1024) {
            double sizeInM = sizeInByte / (1024.0 * 1024.0);
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format(sizeInM)).append("M");
        } else if (sizeInByte >= 1024) {
            double sizeInK = sizeInByte / 1024.0;
            return new StringBuilder(16).append(
                    DOUBLE_DECIMAL_FORMAT.format(sizeInK)).append("K");
        }
        return sizeInByte + "B";
    }

    /**
     * Same folder as getDownloadFolder plus the APK file name. It serves both as the native
     * download target and as the file handed to the installer.
     */
    private String getDownloadApkFilePath() {
        StringBuffer buf = new StringBuffer();
        buf.append(Environment.getExternalStorageDirectory()).append(
                File.separator);
        buf.append(DOWNLOAD_FOLDER_NAME).append(File.separator);
        buf.append(DOWNLOAD_APK_FILE_NAME);
        return buf.toString();
    }

    private String getDownloadFolder() {
        StringBuffer buf = new StringBuffer();
        buf.append(Environment.getExternalStorageDirectory()).append(
                File.separator);
        buf.append(DOWNLOAD_FOLDER_NAME);
        return buf.toString();
    }

    /**
     * Truncates rather than rounds: 512 of 2048 gives 25%, and 2047 of 2048 gives 99%.
     * Non-positive inputs give 0%, and a downloaded count above the total is capped at 100%.
     */
    public static String getPercent(long downloaded, long total) {
        int percent = 0;
        if ((downloaded > 0) && (total > 0)) {
            if (downloaded > total) {
                percent = 100;
            } else {
                double p = downloaded / (double) total;
                percent = (int) (p * 100);
            }
        }
        return new StringBuilder(16).append(percent).append("%").toString();
    }

    /**
     * Pending, running and paused all count as still downloading, so the handler keeps updating
     * progress rather than reporting a paused download as failed.
     */
    public static boolean isDownloading(int status) {
        return (status == DownloadManager.STATUS_RUNNING)
                || (status == DownloadManager.STATUS_PAUSED)
                || status == DownloadManager.STATUS_PENDING;
    }

    /**
     * 下载完成后的处理
     */
    final void onDownloadFinish() {
        // Called from UpdateCompleteReceiver only after the status is successful. mUpdateType and
        // mVersionCode still hold the values set by the last queryUpdate.
        if (UpdateManager.UPDATE_TYPE_H5 == mUpdateType) {
            // Copying and unzipping run on the scheduler, and the outcome returns to mHandler's
            // thread as a complete or failed message; both of those end by exiting the
            // application.
            mApplication.getScheduler().start(new SchedulerCallBack() {
                @Override
                public void handler(MessageAction action) {
                    if (!copyDownloadFileToFiles()) {
                        Logger.info("从SD卡复制更新包到目的路径失败");
                        mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_FAILED);
                    } else {
                        // The steps are ordered so the h5_version preference is written only after
                        // unzipping succeeds. Any exception skips that write, so the next query
                        // still sees the old version and offers the update again.
                        try {
                            // 删除之前解压的文件
                            TKWebActivity.deleteUnzippedFiles(mContext);
                            // 解压新的更新文包
                            TKWebActivity.unzipFiles(mContext, mVersionCode);
                            // 删除已经解压完的更新包
                            TKWebActivity.deleteZipFiles(mContext, mVersionCode);
                            // 记录本地H5版本
                            PreferencesUtils.putInt(mContext,
                                    "h5_version", mLatestH5Version);
                            mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_COMPLETE);
                        } catch (Exception e) {
                            if (e != null) Logger.info("解压更新包失败：" + e.getMessage());
                            mHandler.sendEmptyMessage(MSG_UPDATE_H5_FILES_FAILED);
                        }
                    }
                }
            });
        } else if (UpdateManager.UPDATE_TYPE_NATIVE == mUpdateType) {
            // Requires mUpdateDialog to be non-null, which holds once MSG_QUERY_VERSION_SUCCESS
            // has been handled.
            mUpdateDialog.dismiss();
            PackageUtils.installNormal(mContext, getDownloadApkFilePath());
        }
    }

    /**
     * Runs on a scheduler thread and reports only through handler messages. A blank URL config, a
     * null response, a nonzero error_no or any exception becomes MSG_QUERY_VERSION_FAILED with a
     * readable message. That includes a missing H5 or Native array, because getJSONArray throws.
     */
    final void queryUpdate() {

        String urlQueryUpdate = ConfigStore.getConfigValue("system",
                "URL_QUERY_UPDATE");
        if (StringUtils.isBlank(urlQueryUpdate)) {
            this.sendQueryVersionFailedMsg("未配置版本信息查询接口【URL_QUERY_UPDATE】");
            return;
        }

        Parameter p = new Parameter();
        p.addParameter("channel", "1");

        HttpRequest request = new HttpRequest();
        try {
            byte[] responseBytes = request.post(urlQueryUpdate, p);
            if (responseBytes != null) {
                String responseString = new String(responseBytes,
                        ConfigStore.getConfigValue("system", "CHARSET"));
                JSONObject responseJSON = new JSONObject(responseString);
                int errorNo = responseJSON.optInt("error_no", -1);
                String errorInfo = responseJSON.optString("error_info", "");
                if (errorNo == 0) {
                    JSONArray h5JSONArray = responseJSON.getJSONArray("H5");
                    JSONArray nativeJSONArray = responseJSON.getJSONArray("Native");
                    JSONObject h5JSON = null, nativeJSON = null;
                    if (h5JSONArray != null && h5JSONArray.length() > 0) {
                        h5JSON = h5JSONArray.getJSONObject(0);
                    }
                    if (nativeJSONArray != null && nativeJSONArray.length() > 0) {
                        nativeJSON = nativeJSONArray.getJSONObject(0);
                    }
                    // The installed H5 version comes from the h5_version preference written after
                    // a successful H5 install. Before any such install, it falls back to the
                    // H5_VERSION config value.
                    int h5Version = PreferencesUtils.getInt(mContext, "h5_version", ConfigStore.getIntConfigValue("system", "H5_VERSION"));
                    // 最新的h5和原生程序版本
                    int latestH5Version = -1;
                    int versionCode = -1;
                    if (h5JSON != null) {
                        latestH5Version = h5JSON.getInt("version_code");
                    }
                    if (nativeJSON != null) {
                        versionCode = nativeJSONArray.getJSONObject(0).getInt(
                                "version_code");
                    }
                    // The native check runs second, so it overrides H5 when both are newer. For
                    // example, with local H5 3, server H5 5, installed versionCode 11 and server
                    // 12, the result is UPDATE_TYPE_NATIVE, and the H5 update waits for a later
                    // query.
                    this.mUpdateType = UpdateManager.UPDATE_TYPE_NO;
                    if (latestH5Version > h5Version) {
                        this.mUpdateType = UpdateManager.UPDATE_TYPE_H5;
                    }
                    if (versionCode > AppUtils.getVersion(mContext)) {
                        this.mUpdateType = UpdateManager.UPDATE_TYPE_NATIVE;
                    }
                    if (UpdateManager.UPDATE_TYPE_H5 == mUpdateType) {
                        this.mLatestH5Version = latestH5Version;
                        // A missing update_flag reads as 0, meaning optional; any nonzero value
                        // forces the update. Description and URL default to empty strings.
                        this.mIsForceUpdate = h5JSON.optInt("update_flag") == 0 ? false
                                : true;
                        this.mUpdateDescription = h5JSON.optString("description",
                                "");
                        this.mVersionCode = latestH5Version;
                        this.mDownloadUrl = h5JSON.optString("download_url", "");
                    } else if (UpdateManager.UPDATE_TYPE_NATIVE == mUpdateType) {
                        this.mIsForceUpdate = nativeJSON.optInt("update_flag") == 0 ? false
                                : true;
                        this.mUpdateDescription = nativeJSON.optString(
                                "description", "");
                        this.mVersionCode = versionCode;
                        this.mDownloadUrl = nativeJSON.optString("download_url",
                                "");
                    }
                    // When neither version is newer, no message is posted at all.
                    if (mUpdateType != UpdateManager.UPDATE_TYPE_NO) {
                        mHandler.sendEmptyMessage(MSG_QUERY_VERSION_SUCCESS);
                    }

                } else {
                    // 查询版本失败
                    this.sendQueryVersionFailedMsg(errorInfo);
                }
            } else {
                // 网络连接失败
                this.sendQueryVersionFailedMsg("网络连接失败，请检查您的网络设置");
            }
        } catch (Exception e) {
            this.sendQueryVersionFailedMsg((e != null) ? ("检查版本信息异常，信息: " + e
                    .getMessage()) : "检查版本信息异常 ");
        }
    }

    /**
     * Carries the error text in obj, which the handler logs and may toast.
     */
    private void sendQueryVersionFailedMsg(String errorInfo) {
        Message msg = new Message();
        msg.what = MSG_QUERY_VERSION_FAILED;
        msg.obj = errorInfo;
        mHandler.sendMessage(msg);
    }

    /**
     * The source is the H5 download target from startDownloadTask, and the destination comes from
     * TKWebActivity for mVersionCode, so mVersionCode must be set before this runs. Returns false
     * when the source is absent or the copy throws, and leaves the downloaded file in place.
     */
    public boolean copyDownloadFileToFiles() {
        boolean isSuccess = false;
        StringBuffer buf = new StringBuffer();
        StringBuffer targetPath = new StringBuffer();
        buf.append(Environment.getExternalStorageDirectory()).append(
                File.separator);
        buf.append(DOWNLOAD_FOLDER_NAME).append(File.separator);
        buf.append(DOWNLOAD_H5_FILE_NAME);
        targetPath.append(TKWebActivity.getH5ZipFilePath(mContext, mVersionCode));
        try {
            File fromFile = new File(buf.toString());
            if (fromFile.exists()) {
                FileUtils.copyFile(buf.toString(), targetPath.toString());
                isSuccess = true;
            }
        } catch (Exception e) {
            if (e != null) Logger.info("复制更新包到目的路径失败，错误：" + e.getMessage());
        }
        return isSuccess;
    }

    public String getAppName() {
        return mAppName;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUpdateDescription() {
        return mUpdateDescription;
    }

    public short getUpdateType() {
        return mUpdateType;
    }

    public boolean isForceUpdate() {
        return mIsForceUpdate;
    }

    /**
     * Unregisters the receiver added in the constructor; call it once per instance.
     */
    public void onDestroy() {
        this.mContext.unregisterReceiver(this.mCompleteReceiver);
    }

    /**
     * onPause and onResume tie the download observer to the host's lifecycle. startDownloadTask
     * also registers it, and updateLater unregisters it.
     */
    public void onPause() {
        mContext.getContentResolver().unregisterContentObserver(
                mDownloadObserver);
    }

    public void onResume() {
        mContext.getContentResolver().registerContentObserver(
                DownloadManagerPro.CONTENT_URI, true, mDownloadObserver);
    }

    /**
     * Reads the bytes and status for mDownloadId and posts them as arg1, arg2 and obj.
     * UpdateHandler reads these as downloaded bytes, total bytes and status. Called from the
     * observer, the completion receiver, and right after queuing.
     */
    public void sendDownloadChangeMsg() {
        int[] statusBytes = mDownloadManagerPro.getBytesAndStatus(mDownloadId);
        mHandler.sendMessage(mHandler.obtainMessage(
                UpdateManager.MSG_DOWNLOAD_PROGRESS_CHANGE, statusBytes[0],
                statusBytes[1], statusBytes[2]));
    }

    /**
     * 设置当查询更新失败后,是否要以Toast的形式输出错误提示信息
     *
     * @param isToast true显示错误信息,false为不显示
     */
    public void setToastWhenQueryFailed(boolean isToast) {
        this.mIsToastWhenQueryFailed = isToast;
    }

    /**
     * Deletes both possible leftover files first, so the folder holds only the file for this
     * download. A blank URL only logs, and an unknown update type returns before queuing.
     */
    protected void startDownloadTask() {
        File apkFile = new File(getDownloadApkFilePath());
        apkFile.delete();
        new File(getDownloadFolder(), DOWNLOAD_H5_FILE_NAME).delete();

        if (StringUtils.isBlank(this.mDownloadUrl)) {
            Logger.info(getClass(), "启动下载任务失败，原因为下载地址为空");
        } else {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mDownloadUrl));
            if (UPDATE_TYPE_NATIVE == this.mUpdateType) {
                request.setDestinationUri(Uri.fromFile(new File(getDownloadFolder(),
                        DOWNLOAD_APK_FILE_NAME)));
            } else if (UPDATE_TYPE_H5 == this.mUpdateType) {
                request.setDestinationUri(Uri.fromFile(new File(getDownloadFolder(),
                        DOWNLOAD_H5_FILE_NAME)));
            } else {
                return;
            }

            // 不在系统下载界面中显示
            request.setVisibleInDownloadsUi(false);
            try {
                // The observer is registered only after enqueue returns an id. The immediate
                // progress message fills the dialog before the first change notification arrives.
                mDownloadId = mDownloadManager.enqueue(request);
                mContext.getContentResolver()
                        .registerContentObserver(
                                DownloadManagerPro.CONTENT_URI, true,
                                mDownloadObserver);
                sendDownloadChangeMsg();
                Logger.info(getClass(), "启动下载任务成功");
            } catch (Exception e) {
                Logger.info(getClass(), "启动下载任务失败，错误：");
                if (e != null) Logger.info(getClass() , e.getMessage());
            }
        }
    }

    /**
     * Keeps the network call off the calling thread; results arrive through mHandler.
     */
    public void startQueryUpdateTask() {
        mApplication.getScheduler().start(new SchedulerCallBack() {
            public void handler(MessageAction action) {
                queryUpdate();
            }
        });
    }

    /**
     * Cancels the queued download by its id and stops change notifications; the handler also calls
     * this when a download fails. The completion receiver stays registered.
     */
    protected void updateLater() {
        /**
         * 用户如果选择稍后再升级,则将已经加入下载队列的任务进行取消，并且不再进行状态监听了
         */
        mDownloadManager.remove(mDownloadId);
        mContext.getContentResolver().unregisterContentObserver(
                mDownloadObserver);
    }
}
