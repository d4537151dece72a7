// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachmentParser extends java.io.Serializable {
    MsgAttachment parse(String attach);
}
