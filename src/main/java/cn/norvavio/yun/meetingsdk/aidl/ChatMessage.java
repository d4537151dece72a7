/*
 * Carries chat messages between processes by writing seven fields into a Parcel and reading them
 * back in the same order through CREATOR. The plain getters and setters serve both ends;
 * getSenderUserIdWrap gives a non-null sender id, and toString gives a log form.
 */
package cn.norvavio.yun.meetingsdk.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One in-meeting chat message as it crosses the IM service binder. messageDirection: 1 sent by
 * this user, 2 received. sentTime in ms.
 */
public class ChatMessage implements Parcelable {
    private String messageId;
    private String uId;
    private String targetId;
    private String content;
    private long sentTime;
    private String senderUserId;
    private int messageDirection;

    public ChatMessage() {
    }

    /**
     * Reads must follow the exact order and types of writeToParcel: swapping two strings would
     * silently mix up fields, and a changed type would misalign every later read.
     */
    protected ChatMessage(Parcel in) {
        messageId = in.readString();
        uId = in.readString();
        targetId = in.readString();
        content = in.readString();
        sentTime = in.readLong();
        senderUserId = in.readString();
        messageDirection = in.readInt();
    }

    /**
     * Parcelable requires this static field named CREATOR; the binder stub calls it to rebuild a
     * message, and newArray makes empty arrays of the requested size.
     */
    public static final Creator<ChatMessage> CREATOR = new Creator<ChatMessage>() {
        @Override
        public ChatMessage createFromParcel(Parcel in) {
            return new ChatMessage(in);
        }

        @Override
        public ChatMessage[] newArray(int size) {
            return new ChatMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new field has to be added here and in the Parcel constructor at the same position.
        dest.writeString(messageId);
        dest.writeString(uId);
        dest.writeString(targetId);
        dest.writeString(content);
        dest.writeLong(sentTime);
        dest.writeString(senderUserId);
        dest.writeInt(messageDirection);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getMessageId() { return messageId; }

    public void setMessageId(String messageId) { this.messageId = messageId; }

    public String getUId() { return uId; }

    public void setUId(String uId) { this.uId = uId; }

    public String getTargetId() { return targetId; }

    public void setTargetId(String targetId) { this.targetId = targetId; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public long getSentTime() { return sentTime; }

    public void setSentTime(long sentTime) { this.sentTime = sentTime; }

    public String getSenderUserId() { return senderUserId; }

    public void setSenderUserId(String senderUserId) { this.senderUserId = senderUserId; }

    /** The sender id for comparisons: "" when the message carries none. */
    public String getSenderUserIdWrap() { return senderUserId == null ? "" : senderUserId; }

    public int getMessageDirection() { return messageDirection; }

    public void setMessageDirection(int messageDirection) { this.messageDirection = messageDirection; }

    @Override
    public String toString() {
        // Leaves out content, so logging a message does not print its text.
        return "ChatMessage{messageId='" + messageId + "', uId='" + uId + "', targetId='" + targetId
                + "', sentTime=" + sentTime + ", senderUserId='" + senderUserId + "', messageDirection=" + messageDirection + '}';
    }
}
