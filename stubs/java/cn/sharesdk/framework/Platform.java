/*
 * Stand-in for the sharing SDK's platform, which the app imports but cannot have. No sharing
 * service is rebuilt: share() hands the title, text and link to Android's share sheet and reports
 * to the listener, onComplete once handed on, onError when no activity can take it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform
{
	private static final int ACTION_SHARE = 9;

	private final Context mContext;
	private final String mName;
	private PlatformActionListener mListener;

	Platform(Context context, String name)
	{
		mContext = context;
		mName = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener)
	{
		mListener = listener;
	}

	/**
	 * 以系统分享面板分享，结果在主线程回调监听器
	 */
	public void share(ShareParams params)
	{
		// The share type and image data set on the params are ignored and onCancel is never called
		// here, while the real ShareSDK platform shares the image and reports a cancelled share to
		// onCancel.
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		String text = params.getText() == null ? "" : params.getText();
		if (params.getUrl() != null)
			text = text.length() == 0 ? params.getUrl() : text + "\n" + params.getUrl();
		send.putExtra(Intent.EXTRA_TEXT, text);
		final boolean handed = !mContext.getPackageManager().queryIntentActivities(send, 0).isEmpty();
		if (handed)
		{
			Intent chooser = Intent.createChooser(send, params.getTitle());
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(chooser);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				if (mListener == null)
					return;
				if (handed)
					mListener.onComplete(Platform.this, ACTION_SHARE, new HashMap());
				else
					mListener.onError(Platform.this, ACTION_SHARE, new IllegalStateException("no activity takes " + mName + " share"));
			}
		});
	}

	/**
	 * 分享内容
	 */
	public static class ShareParams
	{
		private String mTitle;
		private String mText;
		private String mUrl;
		private int mShareType;
		private Bitmap mImageData;

		public void setTitle(String title)
		{
			mTitle = title;
		}

		public String getTitle()
		{
			return mTitle;
		}

		public void setText(String text)
		{
			mText = text;
		}

		public String getText()
		{
			return mText;
		}

		public void setUrl(String url)
		{
			mUrl = url;
		}

		public String getUrl()
		{
			return mUrl;
		}

		public void setShareType(int shareType)
		{
			mShareType = shareType;
		}

		public void setImageData(Bitmap imageData)
		{
			mImageData = imageData;
		}
	}
}
