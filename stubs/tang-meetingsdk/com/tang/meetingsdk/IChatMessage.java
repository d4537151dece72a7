/* Stand-in for the Tang meeting SDK (proprietary native SDK, not served): only what the tree calls. */
package com.tang.meetingsdk;

public class IChatMessage {
    private final long messageId, senderId, receiverId, stamp;
    private final String senderName, receiverName, content;
    private String srcLang = "", dstLang = "";
    public IChatMessage(long messageId, long senderId, String senderName, long receiverId, String receiverName, String content, long stamp) {
        this.messageId = messageId; this.senderId = senderId; this.senderName = senderName; this.receiverId = receiverId;
        this.receiverName = receiverName; this.content = content; this.stamp = stamp;
    }
    public java.math.BigInteger MessageId() { return java.math.BigInteger.valueOf(messageId); }
    public long SenderID() { return senderId; }
    public String SenderName() { return senderName; }
    public long ReciverID() { return receiverId; }
    public String ReciverName() { return receiverName; }
    public String Content() { return content; }
    public long Stamp() { return stamp; }
    public String SrcLang() { return srcLang; }
    public String DstLang() { return dstLang; }
    public void setLang(String src, String dst) { srcLang = src; dstLang = dst; }
}
