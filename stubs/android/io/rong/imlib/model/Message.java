// Stand-in for RongCloud IM's Message: a chat message (target, text content, expansion map);
// RongCoreClient fills UId, sent time and sender when it is sent.
package io.rong.imlib.model;

import java.util.HashMap;
import java.util.Map;

import io.rong.message.TextMessage;

public class Message {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String uId;
    private String senderUserId;
    private long sentTime;
    /**
     * Only text content is possible here; RongCloud's Message holds any MessageContent, such as
     * images or voice.
     */
    private TextMessage content;
    private HashMap<String, String> expansion;
    private boolean canIncludeExpansion;

    public static Message obtain(String targetId, Conversation.ConversationType type, TextMessage content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = type;
        message.content = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(Conversation.ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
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

    public TextMessage getContent() {
        return content;
    }

    public void setContent(TextMessage content) {
        this.content = content;
    }

    public Map<String, String> getExpansion() {
        return expansion;
    }

    public void setExpansion(HashMap<String, String> expansion) {
        this.expansion = expansion;
    }

    public boolean isCanIncludeExpansion() {
        return canIncludeExpansion;
    }

    public void setCanIncludeExpansion(boolean canIncludeExpansion) {
        this.canIncludeExpansion = canIncludeExpansion;
    }
}
