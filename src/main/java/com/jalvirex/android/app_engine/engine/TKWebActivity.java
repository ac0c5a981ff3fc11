package com.jalvirex.android.app_engine.engine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalvirex.adf.core.CallBack;
import com.jalvirex.adf.core.MessageAction;
import com.jalvirex.adf.log.Logger;
import com.jalvirex.adf.tools.ConfigStore;
import com.jalvirex.android.app_engine.basic.BasicJSInterface;
import com.jalvirex.android.app_engine.basic.TKWebView;
import com.jalvirex.android.app_engine.beans.AppMsg;
import com.jalvirex.android.app_engine.utils.FileUtils;
import com.jalvirex.android.app_engine.utils.PreferencesUtils;
import com.jalvirex.android.app_engine.utils.ScreenUtils;
import com.jalvirex.android.app_engine.utils.StringUtils;
import com.jalvirex.android.base.views.IMELinearLayoutForWeb;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载H5的Activity的基类<br>
 * <br>
 * 继承此类可以方便使用webView显示H5页面<br>
 * 可以直接调用loadUrl()方法加载H5页面<br>
 * 可以直接调用addJavascriptInterface()方法来添加JS接口。<br>
 * 
 */
public abstract class TKWebActivity extends TKActivity {

	private static final String RELEASE_ZIP_NAME = "m.zip";
	/**
	 * Zip names are the version number plus this suffix, e.g. version 3 gives "3.zip".
	 */
	private static final String H5_UPDATE_FILE_EXTENSION = ".zip";
	
	/**
	 * H5文件的版本
	 */
	public static final String KEY_H5_VERSION = "h5_version";
	
	/**
	 * H5文件夹的路径
	 */
	public static final String DIR_H5_FILES = "www";
	
	/**
	 * JS接口的接口名
	 */
	private static final String JS_INTERFACE_NAME = "external";
	
	/**
	 * 网页视图
	 */
	protected TKWebView appView;
	private LinearLayout mWebLayout;
	private IMELinearLayoutForWeb mRootLayout;
	private FrameLayout mTitleBar;
	/**
	 * Set from the background task in onCreate and read by loadUrl, so the two flags and mCacheUrl
	 * are shared between threads.
	 */
	boolean mIsH5FilesReady = false;
	boolean mIsWebViewReady = true;
	/**
	 * Holds only the most recent path requested before files or the view were ready.
	 */
	String mCacheUrl;
	private View mFakeKeyboard;
	
	/**
	 * 检测H5文件是否存在
	 * @return 
	 */
	private boolean checkIfH5FilesExist(){
		// Creates www if it is absent, so a first launch reports false rather than failing.
		String dirPath = TKWebActivity.getH5DirPath(this);
		File dir = new File(dirPath);
		if( !dir.exists() ){
			dir.mkdirs();
		}
		
		String[] subDirs = dir.list();
		
		// Any entry counts, a leftover zip or a plain file included; list() returns null if the
		// path is not a readable directory.
		return (subDirs != null && (subDirs.length > 0));
	}
	
	/**
	 * 将压缩包从assets复制到存储区密闭空间
	 */
	final void copyH5FromAssetToFiles(){
		// The version from the "system" config picks both the asset name and the target name, e.g.
		// 3 copies asset "m-3.zip" to files/www/3.zip.
		int currH5Version = ConfigStore.getIntConfigValue("system", "H5_VERSION");
		
		StringBuffer toFile = new StringBuffer();
		toFile.append(getFileStoragePlace(this)).append(File.separator);
		toFile.append(TKWebActivity.DIR_H5_FILES).append(File.separator);
		toFile.append(currH5Version).append(TKWebActivity.H5_UPDATE_FILE_EXTENSION);
		
		StringBuffer fromFile = new StringBuffer();
		fromFile.append("m").append("-");
		fromFile.append(currH5Version);
		fromFile.append(TKWebActivity.H5_UPDATE_FILE_EXTENSION);
		
		
		// A missing asset is only logged, so the unzip step that follows finds no zip and does
		// nothing.
		try {
			FileUtils.copyAssetFile(TKWebActivity.this, fromFile.toString(), toFile.toString());
		} catch (Exception e) {
			e.printStackTrace();
			Logger.info(this.getClass(),"H5文件包不存在：" + fromFile.toString());
		}
	}
	
	
	/**
	 * 创建视图
	 * @return
	 */
	private View createView(){
		mRootLayout = new IMELinearLayoutForWeb(this);
		mRootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mRootLayout.setBackgroundColor(Color.WHITE);
		mWebLayout = new LinearLayout(this);
		mWebLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebLayout.setOrientation(LinearLayout.VERTICAL);
		mWebLayout.setBackgroundColor(Color.WHITE);

		mTitleBar = new FrameLayout(this);
		// Must exist before any addJavascriptInterface or loadUrl call, which is why onCreate sets
		// the content view first.
		appView = new TKWebView(this);
		mFakeKeyboard = new View(this);
		
		mTitleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		appView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		appView.getSettings().setJavaScriptEnabled(true);
		appView.getSettings().setDomStorageEnabled(true);
		
		String cacheDirPath = this.getApplicationContext().getCacheDir().getAbsolutePath();
		appView.getSettings().setAppCachePath(cacheDirPath);
		appView.getSettings().setAllowFileAccess(true);
		appView.getSettings().setAppCacheEnabled(true);
		appView.getSettings().setDatabaseEnabled(true);
		appView.setVerticalScrollBarEnabled(false);
		
		mFakeKeyboard.setId(3145730);
		mFakeKeyboard.setBackgroundColor(Color.WHITE);
		// 250dp is the same height onSoftKeyboardOpen assumes the keyboard covers.
		mFakeKeyboard.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(250)));
		
		mWebLayout.addView(mTitleBar);
		mWebLayout.addView(appView);
		
		mRootLayout.addView(mWebLayout);
		return mRootLayout;
	}
	

	/**
	 * 删除本地解压出来的文件
	 */
	public static void deleteUnzippedFiles(Context context) {
		String h5DirPath = TKWebActivity.getH5DirPath(context);
		File h5Dir = new File(h5DirPath);
		String[] subDirs = h5Dir.list();
		
		// Only subdirectories are deleted; files lying directly in www stay.
		if(subDirs != null && subDirs.length > 0){
			for (int i = 0; i < subDirs.length; i++) {
				File subDirFile = new File(h5Dir, subDirs[i]);
				if (subDirFile.isDirectory()) {
					FileUtils.deleteFile(subDirFile.getAbsolutePath());
				}
			}
		}
	}
	
	/**
	 * 删除本地的H5压缩包文件
	 * @param version H5版本
	 */
	public static void deleteZipFiles(Context context,int version) {
		String h5ZipPath = TKWebActivity.getH5ZipFilePath(context,version);
		File h5ZipFile = new File(h5ZipPath);
		
		if(h5ZipFile.exists()){
			h5ZipFile.delete();
		}
	}
	
	/**
	 * 获取app的密封存储目录
	 * @param context
	 * @return
	 */
	private static String getFileStoragePlace(Context context){
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 获取保存了H5文件的目录的路径
	 * @param context
	 * @return H5路径
	 */
	public static String getH5DirPath(Context context){
		StringBuffer h5DirPathBuffer = new StringBuffer();
		h5DirPathBuffer.append(getFileStoragePlace(context)).append(File.separator);
		h5DirPathBuffer.append(TKWebActivity.DIR_H5_FILES);
		
		return h5DirPathBuffer.toString();
	}
	
	/**
	 * 获取zip包路径
	 * @param version 版本号
	 * @return
	 */
	public static String getH5ZipFilePath(Context context,int version){
		StringBuffer h5DirPath = new StringBuffer();
		h5DirPath.append(getFileStoragePlace(context)).append(File.separator);
		h5DirPath.append(TKWebActivity.DIR_H5_FILES).append(File.separator);
		h5DirPath.append(version).append(H5_UPDATE_FILE_EXTENSION);
		
		return h5DirPath.toString();
	}
	
	/**
	 * 解压指定版本的压缩包
	 * @param context 上下文
	 * @param version H5版本
	 */
	public static void unzipFiles(Context context,int version){
		String zipFilePath = TKWebActivity.getH5ZipFilePath(context,version);
		File zipFile = new File(zipFilePath);
		
		// A missing zip is silently skipped, while a failed unzip becomes a RuntimeException that
		// callers must catch.
		if (zipFile.exists()) {
			
			try {
				FileUtils.unzipFile(zipFile,TKWebActivity.getH5DirPath(context));
			} catch (IOException e) {
				throw new RuntimeException("解压" + version + "版本的压缩包文件失败");
			}
		}
	}

	/**
	 * Must be set before super.onCreate in a subclass, because onCreate reads it once to decide
	 * whether to prepare local files.
	 */
	private boolean mIsUseLocalFiles = false;

	/**
	 * 是否使用本地H5文件
	 * @param mIsUseLocalFiles 是否使用assets/www文件夹里的H5文件
	 */
	public void setUseLocalFiles(boolean mIsUseLocalFiles) {
		this.mIsUseLocalFiles = mIsUseLocalFiles;
	}

	/**
	 * 添加JS接口
	 * @param bjsi 基本JS接口
	 */
	protected void addJavascriptInterface(BasicJSInterface bjsi){
		// A null interface, or a call before onCreate built the view, is ignored.
		if (this.appView != null && bjsi != null) {
			appView.addJavascriptInterface(bjsi,JS_INTERFACE_NAME);
		}
	}
	
	/**
	 * 给webview添加js接口
	 * @param obj js接口实例对象（原生代码）
	 * @param interfaceName 接口名称
	 */
	protected void addJavascriptInterface(Object obj,String interfaceName){
		if (this.appView != null && obj != null) {
			appView.addJavascriptInterface(obj,interfaceName);
		}
	}
	
	/**
	 * 给H5页面发消息
	 * @param appMsg 消息对象
	 */
	public void callMessage(AppMsg appMsg){
		if (appMsg != null) {
			JSONObject messageJsonObject = appMsg.getMessage();
			if (messageJsonObject == null) {
				messageJsonObject = new JSONObject();
			}
			
			try {
				// These three keys are written into the message's own JSONObject, overwriting any
				// same-named fields it already has.
				messageJsonObject.put("moduleName",appMsg.getModuleName());
				messageJsonObject.put("childModuleName",appMsg.getChildModuleName());
				messageJsonObject.put("funcNo",appMsg.getMsgId());
			} catch (JSONException e) {
				Logger.info(this.getClass(),"callMessage 消息转换异常，此消息将被抛弃");
				return;
			}
			
			// The JSON text is passed as a literal argument to the page's global callMessage
			// function.
			this.appView.loadUrl("javascript:callMessage(" + messageJsonObject.toString() + ")");
		}
	}
	
	/**
	 * 将dp转换成像素数
	 * @param dp
	 * @return
	 */
	protected int dp2Px(int dp){
		return (int)ScreenUtils.dpToPx(this,dp);
	}
	
	protected void loadUrl(String path){
		if (!StringUtils.isBlank(path)) {
			
			if (mIsWebViewReady) {
				// Local mode with files not yet unpacked falls through to caching, and the path is
				// replayed by H5FilesReadyCallback.
				if (mIsUseLocalFiles && mIsH5FilesReady) {
					path = "file://" + TKWebActivity.getH5DirPath(this) + File.separator + path;
					appView.loadUrl(path);
				} else if(!mIsUseLocalFiles){
					appView.loadUrl(path);
				} else {
					mCacheUrl = path;
				}
			} else {
				mCacheUrl = path;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(createView());
			
		if (this.mIsUseLocalFiles) {
			//如果设备中记录的H5版本为空则配置文件中读取版本默认设置为当前H5版本
			int h5Version = PreferencesUtils.getInt(this,TKWebActivity.KEY_H5_VERSION,-1);
			final int currH5Version = ConfigStore.getIntConfigValue("system","H5_VERSION");
			
			// -1 means no version is stored yet, so the configured version is saved as the
			// device's current one.
			if (-1 == h5Version) {
				PreferencesUtils.putInt(this,TKWebActivity.KEY_H5_VERSION,currH5Version);
			}
			
			// Unpacking happens only when www is empty, so an existing but outdated tree is kept.
			if( !checkIfH5FilesExist() ){
			//如果还没进行释放操作，则从assets中复制包出来		
				this.startTask(new CallBack.SchedulerCallBack(){

					@Override
					public void handler(MessageAction action) {

						// Order matters: the copied zip must exist before unzipping, and it is
						// deleted only after a successful unzip.
						copyH5FromAssetToFiles();
						
						try {
							TKWebActivity.unzipFiles(TKWebActivity.this,currH5Version);
							//压缩包释放完成后修改标识
							mIsH5FilesReady = true;
							
							//删除本地压缩包
							TKWebActivity.deleteZipFiles(TKWebActivity.this,currH5Version);
							
							//通知WebView资源文件准备就绪
							action.transferAction(0,null,new H5FilesReadyCallback(TKWebActivity.this));
						} catch (Exception e) {
							
							// On failure mIsH5FilesReady stays false, so later loadUrl calls keep
							// caching and no page loads.
							Logger.info("解压失败：" + e.getMessage());
						}
					}
				});
			} else {
				//压缩包释放完成后修改标识
				mIsH5FilesReady = true;
			}
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 当输入法关闭的时候
	 */
	protected void onSoftKeyboardClose(){
		appView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mWebLayout.removeView(mFakeKeyboard);
	}
	
	/**
	 * 当输入法打开时
	 */
	protected void onSoftKeyboardOpen(){
		// touchPoint is the last touch recorded by the root layout, used as the likely input field
		// position.
		Point p = new Point((int)mRootLayout.touchPoint.x,(int)mRootLayout.touchPoint.y);
		int emptyHeight = ScreenUtils.getScreenHeight(this) - p.y;
		
		// Example with density 3 and a 1920px screen: touch at y=1500 leaves 420px, under 900; the
		// target is 1500+150-(1920-750)=480, so the web view shrinks by 480px and the spacer fills
		// the space below it.
		if (emptyHeight < dp2Px(300)) {
			int targetWebViewHeight = p.y + dp2Px(50) - (ScreenUtils.getScreenHeight(this) - dp2Px(250));
			int zoomHeight = mWebLayout.getHeight() - targetWebViewHeight;
			appView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, zoomHeight));
			mWebLayout.addView(mFakeKeyboard);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	protected void setTitleBar(View view){
		if (view != null) {
			mTitleBar.addView(view);
		}
	}

	/**
	 * H5资源文件就绪后的操作
	 * 
	 *
	 */
	static class H5FilesReadyCallback implements CallBack.MessageCallBack{

		final TKWebActivity activity;
		
		H5FilesReadyCallback(TKWebActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void handler(Context context, int msgId, Bundle data) {
			
			//如果有缓存的地址且WebView已就绪，那么加载页面
			if(!StringUtils.isBlank(activity.mCacheUrl) && activity.mIsWebViewReady){
				activity.loadUrl(activity.mCacheUrl);
			}
		}
	}
}
