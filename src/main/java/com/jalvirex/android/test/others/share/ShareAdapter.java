/*
 * Feeds the share grid, where each cell shows the logo and label for one platform name in the
 * items list. A fixed map built once in the constructor links ShareSDK platform names to a
 * drawable name and a display label. getView looks up each position's name in that map, builds
 * cells in code and reuses them through a ShareViewHolder tag. The same list backs getItem, which
 * the click listener reads to learn which platform was tapped.
 */
package com.jalvirex.android.test.others.share;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.jalvirex.android.app_engine.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareAdapter extends BaseAdapter
{
    private Context context;
    /**
     * Holds platform name strings; the constructor always replaces this empty list with its
     * argument.
     */
    private List items = new ArrayList();
    /**
     * Keyed by ShareSDK platform NAME constants, with a ShareItem as each value; getView sets no
     * text or image for names in items that have no entry here.
     */
    private HashMap itemMap;

    /**
     * items is stored as given and read on every getCount and getView call, so it must be
     * non-null once the adapter is attached.
     */
    public ShareAdapter(Context context, List items)
    {
        this.items = items;
        this.context = context;
        this.itemMap = new HashMap();
        initItems();
    }

    /**
     * Registers seven platforms, each with the drawable name later passed to
     * SystemUtils.getDrawableResId and the label shown under it. The map decides which names can
     * be drawn, while the items list decides which ones appear and in what order.
     */
    private void initItems()
    {
        ShareItem qqItem = new ShareItem(this);
        qqItem.logoName = "logo_qq";
        qqItem.label = "QQ";
        this.itemMap.put(QQ.NAME, qqItem);
        ShareItem wechatItem = new ShareItem(this);
        wechatItem.logoName = "logo_wechat";
        wechatItem.label = "微信好友";
        this.itemMap.put(Wechat.NAME, wechatItem);
        ShareItem wechatFavoriteItem = new ShareItem(this);
        wechatFavoriteItem.logoName = "logo_wechatfavorite";
        wechatFavoriteItem.label = WechatFavorite.NAME;
        this.itemMap.put(WechatFavorite.NAME, wechatFavoriteItem);
        ShareItem wechatMomentsItem = new ShareItem(this);
        wechatMomentsItem.logoName = "logo_wechatmoments";
        wechatMomentsItem.label = "微信朋友圈";
        this.itemMap.put(WechatMoments.NAME, wechatMomentsItem);
        ShareItem qZoneItem = new ShareItem(this);
        qZoneItem.logoName = "logo_qzone";
        qZoneItem.label = "QQ空间";
        this.itemMap.put(QZone.NAME, qZoneItem);
        ShareItem tencentWeiboItem = new ShareItem(this);
        tencentWeiboItem.logoName = "logo_sinaweibo";
        tencentWeiboItem.label = "腾讯微博";
        this.itemMap.put(TencentWeibo.NAME, tencentWeiboItem);
        ShareItem sinaWeiboItem = new ShareItem(this);
        sinaWeiboItem.logoName = "logo_sinaweibo";
        sinaWeiboItem.label = "新浪微博";
        this.itemMap.put(SinaWeibo.NAME, sinaWeiboItem);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every position reports id 0; the click listener in this package uses position and
        // getItem instead of the id.
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ShareViewHolder holder;
        // New cells are built in code: a vertical layout whose image takes the spare height
        // (weight 1) above a full-width, centered, dark gray 15sp label. The holder stored as the
        // tag lets recycled cells skip this.
        if (convertView == null)
        {
            holder = new ShareViewHolder(this);
            LinearLayout layout = new LinearLayout(this.context);
            convertView = layout;
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
            layout.setBackgroundColor(Color.TRANSPARENT);
            ImageView logo = new ImageView(this.context);
            LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            logoParams.weight = 1.0F;
            logoParams.gravity = Gravity.CENTER_HORIZONTAL;
            logo.setLayoutParams(logoParams);
            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            TextView title = new TextView(this.context);
            title.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            title.setTextColor(Color.DKGRAY);
            title.setTextSize(15.0F);
            title.setGravity(Gravity.CENTER);
            layout.addView(logo);
            layout.addView(title);
            holder.logo = logo;
            holder.title = title;
            convertView.setTag(holder);
        }
        else
        {
            holder = (ShareViewHolder)convertView.getTag();
        }
        // Each entry must be a String, or this cast throws ClassCastException. If the name has no
        // map entry, the views are left as they were: blank for a new cell, or showing the earlier
        // platform for a recycled one.
        String name = (String)this.items.get(position);
        if (this.itemMap.containsKey(name))
        {
            ShareItem item = (ShareItem)this.itemMap.get(name);
            holder.title.setText(item.label);
            // The logo is resolved by drawable name at bind time; for example, QQ looks up
            // "logo_qq" in the app's resources.
            holder.logo.setImageResource(SystemUtils.getDrawableResId(this.context, item.logoName));
        }
        return convertView;
    }
}
