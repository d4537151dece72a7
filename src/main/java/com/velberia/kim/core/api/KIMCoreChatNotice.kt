/*
 * Converts a model chat notice into a serializable one that holds a flat list of core notice
 * entries.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.KIMChatNotice
import java.io.Serializable

class KIMCoreChatNotice : Serializable {
    @SerializedName("msgId")
    @JvmField var msgId: String = ""
    @SerializedName("time")
    @JvmField var time: Long = 0
    @SerializedName("strongNoticeList")
    @JvmField var strongNoticeList: MutableList<KIMCoreNotice> = arrayListOf()

    /**
     * A null or empty notice list leaves strongNoticeList empty.
     */
    constructor(kimChatNotice: KIMChatNotice) {
        msgId = kimChatNotice.msgId ?: ""
        time = kimChatNotice.time

        strongNoticeList = mutableListOf()
        val notices = kimChatNotice.notices
        if (notices.isNullOrEmpty()) {
            return
        }

        // Each entry is stamped with the outer notice time rather than a per-entry value. Null
        // type, chat id and message id become empty strings.
        notices.forEach {
            val noticeMessage = KIMCoreNotice(
                it.noticeType ?: "",
                it.noticeTarget,
                time,
                it.chatId ?: "",
                it.msgId ?: "",
            )
            strongNoticeList.add(noticeMessage)
        }
    }
}
