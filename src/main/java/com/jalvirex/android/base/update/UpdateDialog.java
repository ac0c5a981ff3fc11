/*
 * Builds the update dialog in code from UpdateManager data: a title with the app name, an optional
 * description, a row of choices and a hidden progress section. Tapping update swaps the choice row
 * for the progress section and asks UpdateManager to start the download task. The getters expose
 * the progress views so other code can fill them in while the download runs. Because the dialog
 * cannot be cancelled, only its buttons close it.
 */
package com.jalvirex.android.base.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvirex.android.app_engine.utils.StringUtils;

/**
 * 升级对话框：显示应用名称和升级描述，“立即更新”开始下载并显示进度，“稍后再说”放弃本次升级（强制升级时没有）
 */
public class UpdateDialog extends Dialog {

	/**
	 * 下载失败后下载按钮的文字
	 */
	private static final String TEXT_RETRY = "重新下载";

	private final UpdateManager mUpdateManager;
	private LinearLayout mChoiceLayout;
	private LinearLayout mProgressLayout;
	private TextView mProgressText;
	private TextView mPercentProgress;
	private ProgressBar mProgressBar;
	private Button mDownloadDone;

	public UpdateDialog(UpdateManager updateManager) {
		super(updateManager.getContext());
		mUpdateManager = updateManager;
		setTitle(updateManager.getAppName() + "有新版本");
		setCancelable(false);
		Context context = updateManager.getContext();
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(30, 20, 30, 20);
		// 升级描述为空时不显示
		if (!StringUtils.isBlank(updateManager.getUpdateDescription())) {
			TextView description = new TextView(context);
			description.setText(updateManager.getUpdateDescription());
			layout.addView(description);
		}

		mChoiceLayout = new LinearLayout(context);
		Button updateNow = new Button(context);
		updateNow.setText("立即更新");
		updateNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDownload();
			}
		});
		mChoiceLayout.addView(updateNow);
		// A forced update gets no later button, so the only way forward is to update.
		if (!updateManager.isForceUpdate()) {
			Button later = new Button(context);
			later.setText("稍后再说");
			later.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					mUpdateManager.updateLater();
				}
			});
			mChoiceLayout.addView(later);
		}
		layout.addView(mChoiceLayout);

		mProgressLayout = new LinearLayout(context);
		mProgressLayout.setOrientation(LinearLayout.VERTICAL);
		mProgressLayout.setVisibility(View.GONE);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		mProgressText = new TextView(context);
		mPercentProgress = new TextView(context);
		mDownloadDone = new Button(context);
		mDownloadDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The one button changes role by its text. With the retry text it restarts the
				// download. With any other text, a non-forced update is dismissed and deferred
				// (the cancel role during a download). In a forced update, taps with any other
				// text do nothing.
				if (TEXT_RETRY.contentEquals(mDownloadDone.getText())) {
					startDownload();
				} else if (!mUpdateManager.isForceUpdate()) {
					dismiss();
					mUpdateManager.updateLater();
				}
			}
		});
		mProgressLayout.addView(mProgressBar);
		mProgressLayout.addView(mProgressText);
		mProgressLayout.addView(mPercentProgress);
		mProgressLayout.addView(mDownloadDone);
		layout.addView(mProgressLayout);
		setContentView(layout);
	}

	/**
	 * 切换到进度显示并开始下载
	 */
	private void startDownload() {
		mChoiceLayout.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.VISIBLE);
		// Every progress view is reset so a retry starts from zero instead of showing the failed
		// attempt's numbers.
		mProgressText.setText("已完成：0M/0M");
		mPercentProgress.setText("0%");
		mProgressBar.setProgress(0);
		// In a forced update the button acts only as a status label, because the click handler
		// ignores it there; otherwise it offers cancel.
		mDownloadDone.setText(mUpdateManager.isForceUpdate() ? "下载中" : "取消");
		mUpdateManager.startDownloadTask();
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
