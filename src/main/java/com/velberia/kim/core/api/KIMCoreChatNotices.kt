/*
 * Wraps one page of chat notices, keeping the paging offset and the total, and converting each
 * notice through KIMCoreChatNotice.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.KIMChatNotices
import java.io.Serializable

class KIMCoreChatNotices : Serializable {
    @SerializedName("nextOffset")
    @JvmField var nextOffset: Long = 0
    @SerializedName("total")
    @JvmField var total: Int = 0
    @SerializedName("coreChatNotices")
    var coreChatNotices: MutableList<KIMCoreChatNotice> = mutableListOf()

    constructor(chatNotices: KIMChatNotices) {
        nextOffset = chatNotices.nextOffset
        total = chatNotices.total
        coreChatNotices = mutableListOf()

        // Because run is inline, this return exits the constructor, so a null or empty notice list
        // leaves coreChatNotices empty.
        chatNotices.notices?.run {
            if (isEmpty()) {
                return
            }

            forEach {
                // Null entries are skipped, so the list can be shorter than the source.
                if (it != null) {
                    coreChatNotices.add(KIMCoreChatNotice(it))
                }
            }
        }
    }
}
