/*
 * Holds one company's profile for display: identity and logo, finance stage, scale and industry
 * names, introduction, address, album, working hours, a total count, a collect flag, and the
 * JobInfo entries in recList. Each field is a plain value that is set and read through accessors
 * with no checks or conversion, so any formatting or parsing falls to the caller.
 */
package com.app.cmrl.fragment.model;

import com.app.cmrl.zp.model.JobInfo;

import java.util.ArrayList;
import java.util.List;

public class CompanyInfo {
    /**
     * Defaults to 0 until set; nothing here rejects 0 or negative ids.
     */
    private int companyId;
    private String logo;
    private String companyName;
    private String financeTypeName;
    private String scaleName;
    private String industryName;
    private String introduce;
    private String address;
    /**
     * A single String; this class does not split it into separate images.
     */
    private String album;
    /**
     * Start and end times stay as unparsed text, and nothing checks that the start comes before
     * the end.
     */
    private String workTimeStart;
    private String workTimeEnd;
    /**
     * Kept as a String rather than a number, so callers that need arithmetic must parse it and
     * handle null or non-numeric text themselves.
     */
    private String totalCount;
    /**
     * An int code rather than a boolean; this class does not restrict its values, so readers and
     * writers must agree on them.
     */
    private int isCollect;
    /**
     * Starts as an empty list so getRecList is non-null unless setRecList is given null; the
     * getter returns the live list, not a copy.
     */
    private List<JobInfo> recList = new ArrayList<>();

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getFinanceTypeName() {
        return financeTypeName;
    }

    public void setFinanceTypeName(String financeTypeName) {
        this.financeTypeName = financeTypeName;
    }

    public String getScaleName() {
        return scaleName;
    }

    public void setScaleName(String scaleName) {
        this.scaleName = scaleName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getWorkTimeStart() {
        return workTimeStart;
    }

    public void setWorkTimeStart(String workTimeStart) {
        this.workTimeStart = workTimeStart;
    }

    public String getWorkTimeEnd() {
        return workTimeEnd;
    }

    public void setWorkTimeEnd(String workTimeEnd) {
        this.workTimeEnd = workTimeEnd;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public List<JobInfo> getRecList() {
        return recList;
    }

    public void setRecList(List<JobInfo> recList) {
        this.recList = recList;
    }
}
