/*
 * Dialog built in code that shows download progress and drives an IDownload. The progress widgets
 * are exposed through getters so the download code can update them. The done button's text is its
 * only state: when it reads exactly TEXT_RETRY, a click resets the views and restarts the
 * download; any other text hides the dialog and calls onComplete. The cancel button hides the
 * dialog and cancels the download.
 */
package com.jalvirex.android.base.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下载进度框：显示进度，完成按钮交出下载好的文件（下载失败时重新下载），取消按钮取消下载
 */
public class DownloadDialog extends Dialog {

	/**
	 * 下载失败后完成按钮的文字
	 */
	private static final String TEXT_RETRY = "重新下载";

	private TextView mProgressText;
	private TextView mPercentProgress;
	private ProgressBar mProgressBar;
	private Button mDownloadDone;

	public DownloadDialog(Context context, final IDownload download) {
		super(context);
		setTitle("下载");
		// The back key does not close the dialog; the two buttons call dismiss.
		setCancelable(false);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 20, 30, 20);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressText = new TextView(context);
		mPercentProgress = new TextView(context);
		LinearLayout buttons = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		mDownloadDone = new Button(context);
		layout.addView(mProgressBar);
		layout.addView(mProgressText);
		layout.addView(mPercentProgress);
		buttons.addView(cancel);
		buttons.addView(mDownloadDone);
		layout.addView(buttons);
		setContentView(layout);
		// Must come after every view is created, since reset writes to each of them.
		reset();

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				download.cancel();
			}
		});
		mDownloadDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// contentEquals compares by content, so it matches whatever CharSequence type the
				// button holds, such as a Spannable.
				if (TEXT_RETRY.contentEquals(mDownloadDone.getText())) {
					// Progress is cleared before restarting, so values from the failed attempt are
					// not shown.
					reset();
					download.start();
				} else {
					// 下载未结束时只隐藏下载框，下载在后台继续
					dismiss();
					download.onComplete();
				}
			}
		});
	}

	private void reset() {
		mProgressText.setText("已完成：0M/0M");
		mPercentProgress.setText("0%");
		mProgressBar.setProgress(0);
		// Puts the done button back in its non-retry state, where a click hides the dialog and
		// calls onComplete.
		mDownloadDone.setText("后台下载");
	}

	public TextView getProgressText() {
		return mProgressText;
	}

	public TextView getPercentProgress() {
		return mPercentProgress;
	}

	public ProgressBar getProgressBar() {
		return mProgressBar;
	}

	public Button getDownloadDone() {
		return mDownloadDone;
	}
}
