/*
 * Describes a notice aimed at a message: its type, a target code, the message id and its seq. It
 * is built either from explicit values, which leave chatId null, or from a StrongHitModel's
 * entity.
 */
package com.velberia.kim.core.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.db.entity.StrongHitModel

import java.io.Serializable

class KIMNotice : Serializable {
    constructor(noticeType: String?, noticeTarget: Int, msgId: String?, seq: Long) {
        this.noticeType = noticeType
        this.noticeTarget = noticeTarget
        this.msgId = msgId
        this.seq = seq
    }

    /**
     * A null model or entity leaves every field at its default, with null strings and zero
     * numbers.
     */
    constructor(hitModel: StrongHitModel?) {
        hitModel?.entity?.also {
            chatId = it.chatId
            noticeType = it.hitType
            noticeTarget = it.noticeTarget
            msgId = it.msgId
            seq = it.seq
        }
    }

    @SerializedName("chatId")
    var chatId: String? = null

    @JvmField
    @SerializedName("noticeType")
    var noticeType: String? = null

    @JvmField
    @SerializedName("noticeTarget")
    var noticeTarget: Int = 0

    @SerializedName("msgId")
    var msgId: String? = null

    @SerializedName("seq")
    var seq: Long = 0
}
