/*
 * Mutable data holder with an id, a name and a VIP name, a price, a day count, four integer counts
 * and an expiry time, each read and written through plain accessors with no validation.
 */
package com.app.cmrl.zp.model;

public class MemberVipInfo {
    private int id;
    private String name;
    private String vipName;
    /**
     * Price is a double, so values carry floating-point rounding and read as 0.0 when unset.
     */
    private double price;
    /**
     * The day, account, position, communication and resume counts are plain ints with no range
     * check, so negative values are stored as given.
     */
    private int day;
    private int accountNum;
    private int position;
    private int communication;
    private int resumeNum;
    /**
     * Expiry time is kept as an unparsed string, so nothing here compares it with the current
     * time.
     */
    private String expiredTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVipName() {
        return vipName;
    }

    public void setVipName(String vipName) {
        this.vipName = vipName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(int accountNum) {
        this.accountNum = accountNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCommunication() {
        return communication;
    }

    public void setCommunication(int communication) {
        this.communication = communication;
    }

    public int getResumeNum() {
        return resumeNum;
    }

    public void setResumeNum(int resumeNum) {
        this.resumeNum = resumeNum;
    }

    public String getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(String expiredTime) {
        this.expiredTime = expiredTime;
    }
}
