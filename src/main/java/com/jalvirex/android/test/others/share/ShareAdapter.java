package com.jalvirex.android.test.others.share;

import android.content.Context;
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

/**
 * Grid adapter for the share dialog. Each entry in items is a platform name string, shown with the
 * label and logo that itemMap holds for that name.
 */
public class ShareAdapter extends BaseAdapter
{
    private Context context;
    private List items = new ArrayList();
    private HashMap itemMap;

    /**
     * paramList is stored as given and read on every getCount and getView call, so it must be
     * non-null once the adapter is attached.
     */
    public ShareAdapter(Context paramContext, List paramList)
    {
        this.items = paramList;
        this.context = paramContext;
        this.itemMap = new HashMap();
        initItems();
    }

    /**
     * Keys are the SDK platform NAME constants, so an items entry gets a label and logo only when
     * it equals one of them exactly.
     */
    private void initItems()
    {
        ShareItem localShareItem1 = new ShareItem(this);
        localShareItem1.logoName = "logo_qq";
        localShareItem1.label = "QQ";
        this.itemMap.put(QQ.NAME, localShareItem1);
        ShareItem localShareItem2 = new ShareItem(this);
        localShareItem2.logoName = "logo_wechat";
        localShareItem2.label = "微信好友";
        this.itemMap.put(Wechat.NAME, localShareItem2);
        ShareItem localShareItem3 = new ShareItem(this);
        localShareItem3.logoName = "logo_wechatfavorite";
        localShareItem3.label = WechatFavorite.NAME;
        this.itemMap.put(WechatFavorite.NAME, localShareItem3);
        ShareItem localShareItem4 = new ShareItem(this);
        localShareItem4.logoName = "logo_wechatmoments";
        localShareItem4.label = "微信朋友圈";
        this.itemMap.put(WechatMoments.NAME, localShareItem4);
        ShareItem localShareItem5 = new ShareItem(this);
        localShareItem5.logoName = "logo_qzone";
        localShareItem5.label = "QQ空间";
        this.itemMap.put(QZone.NAME, localShareItem5);
        ShareItem localShareItem6 = new ShareItem(this);
        localShareItem6.logoName = "logo_sinaweibo";
        localShareItem6.label = "腾讯微博";
        this.itemMap.put(TencentWeibo.NAME, localShareItem6);
        ShareItem localShareItem7 = new ShareItem(this);
        localShareItem7.logoName = "logo_sinaweibo";
        localShareItem7.label = "新浪微博";
        this.itemMap.put(SinaWeibo.NAME, localShareItem7);
    }

    @Override
    public int getCount()
    {
        return this.items.size();
    }

    @Override
    public Object getItem(int paramInt)
    {
        return this.items.get(paramInt);
    }

    /**
     * Every row reports id 0; click handling works from the position instead.
     */
    @Override
    public long getItemId(int paramInt)
    {
        return 0L;
    }

    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
        ShareViewHolder localShareViewHolder;
        // New cells are built in code: a vertical layout (orientation 1) whose image takes the
        // spare height (weight 1) above a full-width, centered, dark gray 15sp label. The holder
        // stored as the tag lets recycled cells skip this.
        if (paramView == null)
        {
            localShareViewHolder = new ShareViewHolder(this);
            LinearLayout localLinearLayout = new LinearLayout(this.context);
            paramView = localLinearLayout;
            localLinearLayout.setOrientation(1);
            localLinearLayout.setLayoutParams(new AbsListView.LayoutParams(-1, -1));
            localLinearLayout.setBackgroundColor(0);
            ImageView localImageView = new ImageView(this.context);
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
            localLayoutParams.weight = 1.0F;
            localLayoutParams.gravity = 1;
            localImageView.setLayoutParams(localLayoutParams);
            localImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            TextView localTextView = new TextView(this.context);
            localTextView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
            localTextView.setTextColor(-12303292);
            localTextView.setTextSize(15.0F);
            localTextView.setGravity(17);
            localLinearLayout.addView(localImageView);
            localLinearLayout.addView(localTextView);
            localShareViewHolder.logo = localImageView;
            localShareViewHolder.title = localTextView;
            paramView.setTag(localShareViewHolder);
        }
        else
        {
            localShareViewHolder = (ShareViewHolder)paramView.getTag();
        }
        // Entries must be strings. A name with no itemMap entry leaves the cell's text and image
        // untouched, so a recycled cell keeps what it showed before.
        String str = (String)this.items.get(paramInt);
        if (this.itemMap.containsKey(str))
        {
            ShareItem localShareItem = (ShareItem)this.itemMap.get(str);
            localShareViewHolder.title.setText(localShareItem.label);
            // The logo is looked up by drawable name at runtime.
            localShareViewHolder.logo.setImageResource(SystemUtils.getDrawableResId(this.context, localShareItem.logoName));
        }
        return paramView;
    }
}
