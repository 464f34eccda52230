/*
 * Mutable data holder with an id, two names, an added count, a price and a creation time, each
 * read and written through plain accessors without checks.
 */
package com.app.cmrl.zp.model;

public class ResumePackageInfo {
    private int id;
    private String name;
    private String resumeName;
    /**
     * The added count is a plain int with no range check; unset, it reads as 0.
     */
    private int addNum;
    /**
     * Price is a double, so it carries floating-point rounding.
     */
    private double price;
    private String createTime;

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

    public String getResumeName() {
        return resumeName;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public int getAddNum() {
        return addNum;
    }

    public void setAddNum(int addNum) {
        this.addNum = addNum;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
