/*
 * Mutable holder pairing a user name, an integer status and an update time kept as text; each
 * getter and setter only reads or writes its field, with no checks.
 */
package com.app.cmrl.qz.model;

public class DeliveryRecordInfo {
    private String meUserName;
    private int status;
    private String updateTime;

    public String getMeUserName() {
        return meUserName;
    }

    public void setMeUserName(String meUserName) {
        this.meUserName = meUserName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
