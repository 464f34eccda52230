// Stand-in for RongCloud IM's TextMessage: the text content of a Message.
package io.rong.message;

public class TextMessage {
    private String content;

    public static TextMessage obtain(String text) {
        TextMessage textMessage = new TextMessage();
        textMessage.content = text;
        return textMessage;
    }

    public String getContent() {
        return content;
    }
}
