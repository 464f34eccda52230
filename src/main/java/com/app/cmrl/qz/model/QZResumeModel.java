/*
 * Builds the fixed list of resume section entries. initWithList pairs each index with the title at
 * that index, so a model's state equals its position, and entry 0 carries an empty title. Each
 * model also holds an untyped list that starts empty and can be replaced by callers.
 */
package com.app.cmrl.qz.model;

import java.util.ArrayList;
import java.util.List;

public class QZResumeModel {
    private int state;
    private String title;

    private List dataList = new ArrayList();

    public static List<QZResumeModel> initWithList(){
        String[] titles = {"","求职意向","个人优势","教育经历","资格证书","工作经历","项目经历","职业技能","个人作品","职业优势","投递记录",};
        List<QZResumeModel> dataList = new ArrayList<>();
        for(int i = 0; i < titles.length; i++){
            QZResumeModel model = new QZResumeModel();
            model.setState(i);
            model.setTitle(titles[i]);
            dataList.add(model);
        }

        return dataList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List getDataList() {
        return dataList;
    }

    public void setDataList(List dataList) {
        this.dataList = dataList;
    }
}
