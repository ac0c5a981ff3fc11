/*
 * Shows a share dialog limited to WeChat friends and WeChat Moments. dispatch fills the title,
 * text and link from JSON and uses fixed defaults for any missing key. share builds ShareSDK
 * ShareParams with a bundled logo bitmap as the image, then passes them and the platform list to
 * ShareDialog.
 */
package com.jalvirex.android.test.others.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.chinastock.mall.R;
import com.jalvirex.android.test.others.share.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShareAction extends ActionHandler{

    public ShareAction(Activity activity) {
        super(activity);
    }

    /**
     * Decodes the drawable from the Activity's resources anew on each call.
     */
    private Bitmap loadBitmap(int resId){
        return BitmapFactory.decodeResource(getActivity().getResources(), resId);
    }

    /**
     * 分享操作
     *
     * @param title
     *            标题
     * @param content
     *            内容
     * @param imgUrl
     *            分享内容中图片
     * @param link
     *            分享链接
     */
    private void share(String title, String content, String imgUrl,
                       String link) {
        ShareParams sp = new ShareParams();
        // 设置分享标题
        sp.setTitle(title);
        // 设置分享文本
        sp.setText(content);
        // 分享类型：网页
        sp.setShareType(4);
        // 链接
        sp.setUrl(link);
        // The image always comes from the bundled logo resource, whatever the JSON holds.
        sp.setImageData(loadBitmap(R.drawable.logo_share_yh));
        List<String> platform = new ArrayList<String>();
        platform.add(Wechat.NAME);
        platform.add(WechatMoments.NAME);
        new ShareDialog(getActivity(), sp, platform).show();
    }

    @Override
    public String execute(JSONObject jsonObject) {
        dispatch(jsonObject);
        // Returns null; the visible result is the dialog.
        return null;
    }

    /**
     * 处理参数
     *
     * @param data
     * 请求参数
     */
    public void dispatch(JSONObject data) {
        if (data != null) {
            // A missing key falls back to the default, while an explicit empty string is kept as
            // empty.
            String title = data.optString("title", "示例商城分享");
            String content = data.optString("content", "一分钟轻松便捷开户，收益保障赚不停，就在示例商城！");
            String imgUrl = data.optString("imgUrl");
            String link = data
                    .optString("link", "http://mall.example/shop/share/fenxiang.html");
            // When data is null this is never reached, so no dialog appears.
            share(title, content, imgUrl, link);
        }
    }
}
