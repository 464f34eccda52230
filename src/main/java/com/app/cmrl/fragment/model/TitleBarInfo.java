/*
 * Builds tab titles for a bar from the identity AppConfig reports: identity 1 yields six labels,
 * identity 2 yields four, and any other value yields an empty list. The first label of a list
 * starts selected and the rest start unselected.
 */
package com.app.cmrl.fragment.model;

import com.app.cmrl.configure.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class TitleBarInfo {
    private String name;
    private boolean isSelected;

    public static List<TitleBarInfo> initWithList() {

        List<TitleBarInfo> titleList = new ArrayList<>();
        int identify = AppConfig.getIdentity();
        // Starts empty, so an identity other than 1 or 2 skips the loop and returns an empty list.
        String[] namesArray = new String[]{};
        if (identify == 1){
            namesArray = new String[]{"消息", "沟通过", "已获取简历", "已交换电话", "已交换微信",
                    "已约面试"};
        }else if (identify == 2){
            namesArray = new String[]{"消息", "沟通过", "已投递", "有交换"};
        }

        for (int i = 0; i < namesArray.length; i++) {
            TitleBarInfo titleInfo = new TitleBarInfo();
            titleInfo.setName(namesArray[i]);
            titleInfo.setSelected(i==0);
            titleList.add(titleInfo);
        }
        return titleList;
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

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
