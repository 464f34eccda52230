/*
 * Holds a content string and an update time string, both stored as given by plain setters; unset
 * fields read as null.
 */
package com.app.cmrl.zp.model;

public class EquityInfo {
    private String content;
    private String updateTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
