/*
 * Holds a label and a selected flag for one button. Four factories each build a new list from a
 * fixed title array with only the first entry selected. Every call returns a new ArrayList, so
 * changing flags in one list leaves lists from other calls untouched.
 */
package com.app.cmrl.zp.model;

import java.util.ArrayList;
import java.util.List;

public class ButtonInfo {

    private String name;
    /**
     * False until set; the factories set it explicitly for each entry.
     */
    private boolean isSelected;

    /**
     * Five entries; index 0 is selected and the rest are cleared. The other three factories repeat
     * this loop and differ only in their titles and count.
     */
    public static List<ButtonInfo> initWithList() {
        String[] titles = {"全部", "待初筛", "已初筛", "已通过", "不合适"};
        List<ButtonInfo> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ButtonInfo info = new ButtonInfo();
            info.setName(titles[i]);
            if (i == 0) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Five entries, with index 0 selected as in the other factories.
     */
    public static List<ButtonInfo> initVipBarList() {
        String[] titles = {"年度套餐-12280", "月度套餐", "季度套餐", "半年度套餐", "年度套餐"};
        List<ButtonInfo> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ButtonInfo info = new ButtonInfo();
            info.setName(titles[i]);
            if (i == 0) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Five entries, with index 0 selected.
     */
    public static List<ButtonInfo> initOrderBarList() {
        String[] titles = {"所有订单", "待付款", "已完成", "已关闭", "转账审核中"};
        List<ButtonInfo> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ButtonInfo info = new ButtonInfo();
            info.setName(titles[i]);
            if (i == 0) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Four entries rather than five, with index 0 selected.
     */
    public static List<ButtonInfo> initEquityList() {
        String[] titles = {"所有", "简历下载", "每日沟通", "职位发布"};
        List<ButtonInfo> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            ButtonInfo info = new ButtonInfo();
            info.setName(titles[i]);
            if (i == 0) {
                info.setSelected(true);
            } else {
                info.setSelected(false);
            }
            list.add(info);
        }
        return list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Plain setter: nothing here clears the other entries, so keeping a single selected item is up
     * to the caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
