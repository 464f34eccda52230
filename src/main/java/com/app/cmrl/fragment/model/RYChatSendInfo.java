/*
 * Carries the receiver, the message kind and the payload fields for one outgoing chat message as a
 * plain bean. targetId names the receiver, sendType and dataType hold the message kind codes, and
 * the remaining fields carry the resume, interview, contact and image details. The name field has
 * two setters, setName and setUserName, which write the same field, so whichever is called last
 * wins. No field has a default beyond Java's null or 0.
 */
package com.app.cmrl.fragment.model;

/**
 * What one chat message carries into RYChatManager: the receiver, the message kind codes and the
 * fields that travel in the message expansion.
 */
public class RYChatSendInfo {
    private String targetId;//融云对方用户ID
    /**
     * Both codes are stored exactly as given; this class defines no constants or range checks for
     * them, so their values must agree with whatever builds and reads the message.
     */
    private int sendType;
    private int dataType;
    private int isAgree;//0 未操作，1 同意 2 拒绝 3 已发送
    /**
     * A String id, not a number, so it travels unchanged into the message fields.
     */
    private String postId;
    private int targetType;//求职者--2 hr--1
    /**
     * The interview sender sets it through setUserName, the resume sender through setName; both
     * are read back with getName.
     */
    private String name;
    private String link;
    /**
     * A bare int code with no constants here; 0 until set.
     */
    private int resumeType;
    private String content;
    /**
     * Stored as given; no format check is made on the contact text.
     */
    private String sendContact;
    private String imageUrl;
    /**
     * Stored as text with no parsing, so whatever format the sender puts here is what the receiver
     * sees.
     */
    private String interviewTime;
    private String address;
    private String position;
    private String interviewId;

    /**
     * A one-method callback for handing back a content string; nothing in this class invokes it.
     */
    public interface SetContentCallback {
        void onContent(String content);
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(int isAgree) {
        this.isAgree = isAgree;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no separate userName field and no getUserName; the value is read back through
     * getName.
     */
    public void setUserName(String userName) {
        this.name = userName;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getResumeType() {
        return resumeType;
    }

    public void setResumeType(int resumeType) {
        this.resumeType = resumeType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendContact() {
        return sendContact;
    }

    public void setSendContact(String sendContact) {
        this.sendContact = sendContact;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getInterviewTime() {
        return interviewTime;
    }

    public void setInterviewTime(String interviewTime) {
        this.interviewTime = interviewTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getInterviewId() {
        return interviewId;
    }

    public void setInterviewId(String interviewId) {
        this.interviewId = interviewId;
    }
}
