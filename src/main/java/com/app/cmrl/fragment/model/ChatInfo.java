/*
 * Holds one conversation entry as a plain mutable bean: the other party (targetId, userId,
 * userName, headUrl), the job it concerns (jobId, companyName, positionName), and the latest
 * message with its receivedTime. Every getter returns the stored field and every setter overwrites
 * it without checks, so unset String fields read as null and receivedTime reads as 0.
 */
package com.app.cmrl.fragment.model;

public class ChatInfo {
    private String targetId;
    private String userId;
    private String jobId;
    private String userName;
    private String companyName;
    private String positionName;
    /**
     * Kept as a raw long that this class neither converts nor validates; formatting it for display
     * is left to the caller.
     */
    private long receivedTime;
    private String lastMessage;
    private String headUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
}
