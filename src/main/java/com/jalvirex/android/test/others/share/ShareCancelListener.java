/*
 * Closes the share dialog's window when the cancel button is tapped, without starting a share.
 */
package com.jalvirex.android.test.others.share;

import android.view.View;

class ShareCancelListener implements View.OnClickListener
{
    final ShareDialog dialog;
    
    ShareCancelListener(ShareDialog d) {
    	dialog = d;
    }

    @Override
    public void onClick(View v)
    {
    	dialog.dialog.dismiss();
    }
}
