/*
 * Produces the share targets shown to the user, each a display name paired with a drawable
 * resource id. initWithList starts from a five-entry default set. Style 1 swaps in a three-entry
 * set, and any other style value keeps the default.
 */
package com.app.cmrl.qz.model;

import com.app.cmrl.R;

import java.util.ArrayList;
import java.util.List;

public class ShareInfo {
    private int image;
    private String name;

    public static List<ShareInfo> initWithList(int style){
        List<ShareInfo> dataList = new ArrayList<>();
        String[] titles = {"微信好友","朋友圈","QQ","生成分享图","复制链接",};
        int[] images = {
                R.mipmap.icon_wechat_hy,
                R.mipmap.icon_wechat_pyq,
                R.mipmap.icon_share_qq,
                R.mipmap.icon_share_pic,
                R.mipmap.icon_share_copylink
        };
        if(style == 1){
            titles = new String[]{"微信好友","朋友圈","保存图片",};
            images = new int[]{
                    R.mipmap.icon_wechat_hy,
                    R.mipmap.icon_wechat_pyq,
                    R.mipmap.icon_share_savepic,
            };
        }
        // Names and images are paired by index, and the loop runs over the titles' length. Both
        // arrays must therefore stay the same length, or a shorter images array throws
        // ArrayIndexOutOfBoundsException.
        for(int i = 0; i < titles.length; i++){
            ShareInfo model = new ShareInfo();
            model.setName(titles[i]);
            model.setImage(images[i]);
            dataList.add(model);
        }

        return dataList;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
