/*
 * Mutable holder for one job intention: an id and a status, city and post each given as an id
 * string plus a name, a salary range, an entry time and free text. Accessors read and write the
 * fields directly with no checks, so unset strings stay null and unset ints stay 0.
 */
package com.app.cmrl.qz.model;

public class JobIntentionInfo {
    private int id;
    private int status;
    /**
     * A single string; any list of ids inside it is not split or checked here, and nothing ties it
     * to cityName.
     */
    private String cityIds;
    private String cityName;
    private String postIds;
    private String postName;
    /**
     * The salary bounds are independent ints; nothing enforces startSalary <= endSalary, and both
     * default to 0.
     */
    private int startSalary;
    private int endSalary;
    private String entryTime;
    private String work;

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

    public String getCityIds() {
        return cityIds;
    }

    public void setCityIds(String cityIds) {
        this.cityIds = cityIds;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPostIds() {
        return postIds;
    }

    public void setPostIds(String postIds) {
        this.postIds = postIds;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public int getStartSalary() {
        return startSalary;
    }

    public void setStartSalary(int startSalary) {
        this.startSalary = startSalary;
    }

    public int getEndSalary() {
        return endSalary;
    }

    public void setEndSalary(int endSalary) {
        this.endSalary = endSalary;
    }

    public String getEntryTime() {
        return entryTime;
    }

    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
