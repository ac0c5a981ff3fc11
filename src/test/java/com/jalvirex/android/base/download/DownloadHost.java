/*
 * A Robolectric shadow of DownloadManager, plus static helpers that tests use to complete
 * downloads and inspect dialogs. enqueue marks each new request as pending, and lastRequest picks
 * the newest request by its highest id. finish fetches that request's URI, writes the body to its
 * destination, sets the status and broadcasts ACTION_DOWNLOAD_COMPLETE, so the code under test
 * sees the same sequence as from the real service. mount must run before any code writes to the
 * download folder. dialog and view look up shown dialogs by type and visible text.
 */
package com.jalvirex.android.base.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvirex.testsupport.TestApp;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * 宿主部分：系统下载服务的影子（在robolectric.properties中登记）。Robolectric的下载服务不下载，
 * 新请求的状态为0（应用当作失败）；这里像系统一样让新请求等待下载，并替它完成下载、发出完成广播。
 * 另有找对话框和其中文字的小工具
 */
@Implements(DownloadManager.class)
public class DownloadHost extends ShadowDownloadManager {

	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request){
		// The superclass records the request and assigns its id; the status is overridden only
		// after that, so callers read pending instead of the default 0.
		long id = super.enqueue(request);
		shadowOf(request).setStatus(DownloadManager.STATUS_PENDING);
		return id;
	}

	/** 挂载外部存储，返回下载目录jalvirex */
	public static File mount(){
		// Code that checks the external storage state then sees it as mounted; the returned folder
		// is not created here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return new File(Environment.getExternalStorageDirectory(), "jalvirex");
	}

	/** 最近加入队列的下载请求，没有时为null */
	public static DownloadManager.Request lastRequest(){
		// An unfiltered query returns every request, and the loop keeps the largest id (ids 1, 2,
		// 3 give 3); an empty cursor leaves -1, which maps to null.
		Cursor cursor = manager().query(new DownloadManager.Query());
		long id = -1;
		while(cursor.moveToNext()){
			id = Math.max(id, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
		}
		return id < 0 ? null : shadowOf(manager()).getRequest(id);
	}

	/** 完成最近的下载：成功时从其地址取来内容写到目标位置，然后广播下载完成 */
	public static DownloadManager.Request finish(boolean success){
		DownloadManager.Request request = lastRequest();
		ShadowDownloadManager.ShadowRequest shadow = shadowOf(request);
		if(success){
			byte[] data;
			// The destination is a file URI, so its path names the target; parent folders are
			// created because the folder may not exist yet.
			File file = new File(shadow.getDestination().getPath());
			file.getParentFile().mkdirs();
			try(InputStream in = new URL(shadow.getUri().toString()).openStream()){
				data = in.readAllBytes();
				Files.write(file.toPath(), data);
			}catch(IOException e){
				// Any read or write error is rethrown unchecked, so the test fails instead of
				// reporting a failed download.
				throw new UncheckedIOException(e);
			}
			// Total and so-far are both set to the full length, so progress reads as complete.
			shadow.setTotalSize(data.length);
			shadow.setBytesSoFar(data.length);
		}
		// On failure no file is written; only the status changes.
		shadow.setStatus(success ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
		// The extra carries the request id so receivers can match it to their own enqueue; idle
		// follows so receivers have run before the caller asserts.
		TestApp.app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
				.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, shadow.getId()));
		TestApp.idle();
		return request;
	}

	/** 显示过的指定类型的对话框，没有时为null */
	public static <T extends Dialog> T dialog(Class<T> type){
		// Returns the first shown dialog of the type, in the order ShadowDialog recorded them.
		for(Dialog dialog : ShadowDialog.getShownDialogs()){
			if(type.isInstance(dialog)){
				return type.cast(dialog);
			}
		}
		return null;
	}

	/** 对话框中显示该文字的视图 */
	public static View view(Dialog dialog, String text){
		return find(dialog.getWindow().getDecorView(), text);
	}

	private static View find(View view, String text){
		// Depth-first; a TextView matches only on exactly equal text and only if it is shown, so
		// hidden views with the same text are skipped. The loop condition rechecks ViewGroup, so
		// leaves have no children to visit.
		if(view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()){
			return view;
		}
		for(int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++){
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if(found != null){
				return found;
			}
		}
		return null;
	}

	/**
	 * Under Robolectric this manager's shadow is this class, once it is registered.
	 */
	private static DownloadManager manager(){
		return (DownloadManager) TestApp.app().getSystemService(Context.DOWNLOAD_SERVICE);
	}
}
