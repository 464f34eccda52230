/*
 * Pairs a title with a list of JobInfo. The list starts empty rather than null, so getJobList
 * returns a usable list until setJobList replaces it.
 */
package com.app.cmrl.qz.model;

import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryModel {
    private String title;
    private List<JobInfo> jobList = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<JobInfo> getJobList() {
        return jobList;
    }

    public void setJobList(List<JobInfo> jobList) {
        this.jobList = jobList;
    }
}
