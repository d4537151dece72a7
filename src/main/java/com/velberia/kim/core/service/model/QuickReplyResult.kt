/*
 * Result of sending a quick reply, copying reply id, reply cid and ctime from MsgReplyResponse.
 * The primary constructor is private, so instances come only from a response, and every field is
 * read-only.
 */
package com.velberia.kim.core.service.model

import com.velberia.kim.proto.kim.msg.v3.MsgReplyResponse

import java.io.Serializable

class QuickReplyResult private constructor(
    private val replyId: Long,
    private val replyCid: String,
    private val time: Long
) : Serializable {


    fun getReplyCid(): String {
        return replyCid
    }

    fun getReplyId(): Long {
        return replyId
    }

    fun getTime(): Long {
        return time
    }

    constructor(response: MsgReplyResponse) : this(
        replyId = response.replyId,
        replyCid = response.replyCid,
        time = response.ctime
    )

}
