/*
 * Turns a tap on a share grid cell into a share of the dialog's stored parameters on that cell's
 * platform, then closes the dialog.
 */
package com.jalvirex.android.test.others.share;

import android.view.View;
import android.widget.AdapterView;

import com.jalvirex.android.app_engine.utils.StringUtils;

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
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
	// Blank names are ignored, and the dialog then stays open.
	String shareType = (String)this.adapter.getItem(position);
    if (!StringUtils.isBlank(shareType))
    {
    	this.shareDialog.share(shareType, this.shareDialog.shareParams);
    	this.shareDialog.dialog.dismiss();
    }
  }
}
