/*
 * Caches a share cell's image and label views; ShareAdapter.getView sets them once and reads them
 * back from the cell's tag.
 */
package com.jalvirex.android.test.others.share;

import android.widget.ImageView;
import android.widget.TextView;

class ShareViewHolder
{
    ImageView logo;
    TextView title;
    final ShareAdapter adapter;
    
    ShareViewHolder(ShareAdapter adapter) {
    	this.adapter = adapter;
    }
}
