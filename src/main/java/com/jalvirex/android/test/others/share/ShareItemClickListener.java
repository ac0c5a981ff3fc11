package com.jalvirex.android.test.others.share;

import android.view.View;
import android.widget.AdapterView;

import com.jalvirex.android.app_engine.utils.StringUtils;

/**
 * Shares to the tapped platform, then closes the dialog.
 */
class ShareItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ShareDialog shareDialog;
  final ShareAdapter adapter;

  ShareItemClickListener(ShareDialog d, ShareAdapter shareAdapter)
  {
    this.shareDialog = d;
    this.adapter = shareAdapter;
  }

  @Override
  public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
	String shareType = (String)this.adapter.getItem(paramInt);
    // Blank names are ignored, and the dialog stays open.
    if (!StringUtils.isBlank(shareType))
    {
    	this.shareDialog.share(shareType, this.shareDialog.shareParams);
    	this.shareDialog.dialog.dismiss();
    }
  }
}
