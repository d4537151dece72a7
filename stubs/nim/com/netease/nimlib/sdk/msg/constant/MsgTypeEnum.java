// Stand-in for NetEase NIM (com.netease.nimlib, not served): an in-memory chat room server in this process.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum { text, custom, notification }
