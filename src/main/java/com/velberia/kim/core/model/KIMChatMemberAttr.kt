/*
 * Gson-mapped member attributes carrying the optional history message setting under
 * history_msg_attr.
 */
package com.velberia.kim.core.model

import com.google.gson.annotations.SerializedName

class KIMChatMemberAttr {
    @SerializedName("history_msg_attr")
    private var historyMsgsAttr: KIMChatHistoryMsgsAttr? = null

    fun getHistoryMsgAttr(): KIMChatHistoryMsgsAttr? {
        return historyMsgsAttr
    }
}
