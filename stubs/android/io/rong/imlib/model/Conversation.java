// Stand-in for RongCloud IM's Conversation: one entry of the connected user's conversation list
// (the other party and the latest message between them).
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Conversation {
    private ConversationType conversationType;
    private String targetId;
    /**
     * Typed TextMessage here, where RongCloud's latest message may be any MessageContent.
     */
    private TextMessage latestMessage;
    private String senderUserId;
    private long sentTime;
    private long receivedTime;

    /**
     * Only PRIVATE exists here; RongCloud also has group, chatroom and system conversations.
     */
    public enum ConversationType {
        PRIVATE
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public TextMessage getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(TextMessage latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }
}
