package com.sellelor.sdk.messenger.nim

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment

/**
 * Custom chat room attachment that carries the app's JSON text unchanged.
 */
class DefaultCustomAttachment(val content: String) : MsgAttachment {
    override fun toJson(send: Boolean): String = content
}
