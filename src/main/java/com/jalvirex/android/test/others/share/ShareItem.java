/*
 * Holds the display label and drawable name for one share platform.
 */
package com.jalvirex.android.test.others.share;

class ShareItem
{
    String label;
    String logoName;
    final ShareAdapter adapter;

    ShareItem(ShareAdapter adapter) {
    	this.adapter = adapter;
    }
}
