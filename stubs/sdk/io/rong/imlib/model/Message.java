// Stand-in for RongCloud IMLib's Message: a content sent to a target of a conversation type.
package io.rong.imlib.model;

import io.rong.message.TextMessage;

public class Message {

    private final String targetId;
    private final Conversation.ConversationType conversationType;
    private final MessageContent content;

    private Message(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        this.targetId = targetId;
        this.conversationType = conversationType;
        this.content = content;
    }

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        return new Message(targetId, conversationType, content);
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getObjectName() {
        // Every content other than TextMessage gives an empty name here; RongCloud gives each
        // content type its own object name.
        return content instanceof TextMessage ? "RC:TxtMsg" : "";
    }
}
