/*
 * Mutable holder for one interview entry, combining company details (logo and name), the position,
 * the interview time and address, two phone strings, and a user's head image URL and name. All
 * fields are set and read through plain accessors with no validation, so a field left unset stays
 * null, or 0 for the two ints.
 */
package com.app.cmrl.qz.model;

public class InterviewInfo {
    private int id;
    /**
     * Raw integer code; nothing here limits or names its values.
     */
    private int status;
    private String companyLogo;
    private String companyName;
    private String positionName;
    /**
     * A string rather than a date type, so its format is whatever the caller stores.
     */
    private String interviewTime;
    private String address;
    private String phone;
    /**
     * Stored separately from phone; neither value is derived from the other.
     */
    private String phoneM;
    private String userHeadUrl;
    private String userName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhoneM() {
        return phoneM;
    }

    public void setPhoneM(String phoneM) {
        this.phoneM = phoneM;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
