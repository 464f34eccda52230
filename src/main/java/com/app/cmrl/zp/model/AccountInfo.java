/*
 * Mutable data holder for an account record: an id, user name, phone, status code, resume count
 * and creation time, each read and written through a plain getter and setter with no validation.
 */
package com.app.cmrl.zp.model;

public class AccountInfo {
    private int id;
    private String userName;
    private String phone;
    /**
     * No code here interprets the status value; an unset field reads as 0.
     */
    private int status;
    private int resumeNum;
    /**
     * Creation time is kept as an unparsed string, so no format is enforced here.
     */
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getResumeNum() {
        return resumeNum;
    }

    public void setResumeNum(int resumeNum) {
        this.resumeNum = resumeNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
