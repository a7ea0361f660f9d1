// Stand-in for the RongCloud IM SDK's message: a text message from another user.
package io.rong.imlib.model;

public class Message {

    private final String senderUserId;
    private final String content;
    private final String extra;

    public Message(String senderUserId, String content, String extra) {
        this.senderUserId = senderUserId;
        this.content = content;
        this.extra = extra;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /** A private conversation's target is the other user: here the sender. */
    public String getTargetId() {
        return senderUserId;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }
}
