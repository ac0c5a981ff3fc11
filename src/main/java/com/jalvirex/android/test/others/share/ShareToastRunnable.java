package com.jalvirex.android.test.others.share;

import android.widget.Toast;

/**
 * Shows message as a short toast over the helper's activity; it must run on the UI thread.
 */
class ShareToastRunnable
  implements Runnable
{
  final String message;
  final ShareHelper helper;

  ShareToastRunnable(ShareHelper helper, String message)
  {
    this.helper = helper;
    this.message = message;
  }

  @Override
  public void run()
  {
    Toast.makeText(this.helper.activity, this.message, Toast.LENGTH_SHORT).show();
  }
}
