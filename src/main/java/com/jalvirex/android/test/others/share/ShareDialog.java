/*
 * Shows a bottom-anchored, full-width share sheet whose grid lists the given platform names. The
 * constructor builds the whole dialog and show() only displays it. It wires a ShareAdapter over
 * shareTypes, plus a ShareItemClickListener that shares the stored shareParams through the
 * inherited ShareHelper.share. It also wires a cancel listener. Both listeners reach back into the
 * package-private dialog and shareParams fields.
 */
package com.jalvirex.android.test.others.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;

import com.chinastock.mall.R;
import com.jalvirex.adf.tools.Utilities;
import com.jalvirex.android.app_engine.utils.ScreenUtils;

import java.util.List;

public class ShareDialog extends ShareHelper
{
	/**
	 * Read by ShareCancelListener and ShareItemClickListener to dismiss the sheet.
	 */
	Dialog dialog;
	Platform.ShareParams shareParams;
	private List shareTypes;
	
	public ShareDialog(Activity activity, Platform.ShareParams shareParams, List shareTypes)
	{
		super(activity);
		this.shareTypes = shareTypes;
		this.shareParams = shareParams;
		setupDialog();
	}
	
	private void setupDialog()
	{
		// Built in the constructor, so show() works right away. It needs a non-null activity.
		this.dialog = new Dialog(this.activity, R.style.add_dialog);
		this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and ids are looked up by name at runtime. The layout must contain a Button
		// btn_cancel and a GridView gv_share, or the calls below throw.
		View view = LayoutInflater.from(this.activity).inflate(Utilities.getResourceID(this.activity, "layout", "dialog_share"), null);
		this.dialog.setContentView(view);
		this.dialog.setCanceledOnTouchOutside(true);
		this.dialog.setCancelable(true);
		WindowManager.LayoutParams layoutParams = this.dialog.getWindow().getAttributes();
		// The window is pinned to the bottom edge, and the width is set to the full screen width.
		layoutParams.gravity = Gravity.BOTTOM;
		layoutParams.width = ScreenUtils.getScreenWidth(this.activity);
		Button cancelButton = (Button)this.dialog.findViewById(Utilities.getResourceID(this.activity, "id", "btn_cancel"));
		GridView gridView = (GridView)this.dialog.findViewById(Utilities.getResourceID(this.activity, "id", "gv_share"));
		// A transparent selector removes the default highlight on pressed cells.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		ShareAdapter adapter = new ShareAdapter(this.activity, this.shareTypes);
		// With null shareTypes the grid gets no adapter and stays empty.
		if (this.shareTypes != null)
			gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new ShareItemClickListener(this, adapter));
		cancelButton.setOnClickListener(new ShareCancelListener(this));
	}
	
	public void show()
	{
		this.dialog.show();
	}
}
