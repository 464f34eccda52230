/*
 * Mutable holder for one item with a title, a separate title URL string, an author, body content
 * and an update time. The accessors pass references in and out without validation, and any field
 * that is never set stays null.
 */
package com.app.cmrl.qz.model;

public class InfomationInfo {
    private String title;
    private String titleUrl;
    private String author;
    private String content;
    /**
     * Held as text, so comparing two items by time means parsing this first.
     */
    private String updateTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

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
