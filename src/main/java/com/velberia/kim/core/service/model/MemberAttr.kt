package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * History_msgs_attr group history message Related Attributes
 */
class MemberAttr : Serializable {
    /**
     * Serialized under the key "history_msg_attr". It stays null unless setHistoryMsgsAttr is
     * called or the JSON carries that key.
     */
    @SerializedName(value = "history_msg_attr")
    private var historyMsgsAttr: ChatHistoryMsgsAttr? = null

    /**
     * @param historyMsgsAttr History message related attributes
     */
    fun setHistoryMsgsAttr(historyMsgsAttr: ChatHistoryMsgsAttr?) {
        this.historyMsgsAttr = historyMsgsAttr
    }
}
