/*
 * Pairs a header image and a bottom image, both as int resource ids, into one object per pager
 * page; getViewPager builds three pages by matching the two id arrays index by index.
 */
package com.app.cmrl.fragment.model;

import com.app.cmrl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * viewPager切换图片model
 */
public class ViewImgPagerInfo {
    private int headerImg;
    private int bottomImg;

    public static List<ViewImgPagerInfo> getViewPager() {
        int[] headerImgArray = {R.mipmap.icon_loading_h_1, R.mipmap.icon_loading_h_2, R.mipmap.icon_loading_h_3};
        int[] bottomImgArray = {R.mipmap.icon_loading_b_1, R.mipmap.icon_loading_b_2, R.mipmap.icon_loading_b_3};
        List<ViewImgPagerInfo> viewImgPagerInfoList = new ArrayList<>();
        // The fixed count 3 must match both array lengths: a shorter array throws
        // ArrayIndexOutOfBoundsException, and a longer one has its extra images dropped.
        for (int i = 0; i < 3; i++) {
            ViewImgPagerInfo viewImgPagerInfo = new ViewImgPagerInfo(headerImgArray[i], bottomImgArray[i]);
            viewImgPagerInfoList.add(viewImgPagerInfo);
        }
        return viewImgPagerInfoList;
    }

    public ViewImgPagerInfo() {
    }

    public ViewImgPagerInfo(int headerImg, int bottomImg) {
        this.headerImg = headerImg;
        this.bottomImg = bottomImg;
    }

    public int getHeaderImg() {
        return headerImg;
    }

    public void setHeaderImg(int headerImg) {
        this.headerImg = headerImg;
    }

    public int getBottomImg() {
        return bottomImg;
    }

    public void setBottomImg(int bottomImg) {
        this.bottomImg = bottomImg;
    }
}
