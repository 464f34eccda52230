/*
 * Describes one attached file as a plain bean: an int id, a name, a link, and its size and update
 * time held as text. The class only stores values; it does no formatting or parsing.
 */
package com.app.cmrl.qz.model;

public class AttachedInfo {
    private int id;
    private String name;
    private String link;
    /**
     * The size is a String, so any unit or formatting is kept exactly as it was set.
     */
    private String fileSize;
    private String updateTime;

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
