/*
 * Mutable record of one work entry, keyed by an int id: a name, a post, a start and an end time
 * kept as strings, and free-text content.
 */
package com.app.cmrl.qz.model;

public class WorkExpInfo {
    private int id;
    private String name;
    private String post;
    /**
     * Times are stored exactly as given; nothing here parses them or checks that the end follows
     * the start.
     */
    private String startTime;
    private String endTime;
    private String content;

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

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
