/*
 * Wraps raw custom attachment text from the NIM SDK in a default attachment object.
 */
package com.sellelor.sdk.messenger.nim

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser

/**
 * custom attachment parser for nim sdk
 */
class CustomAttachParser : MsgAttachmentParser {

    override fun parse(attach: String?): MsgAttachment {
        // Null input is passed on as empty text.
        return DefaultCustomAttachment(attach ?: "")
    }
}
