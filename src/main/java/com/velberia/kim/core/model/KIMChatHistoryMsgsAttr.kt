/*
 * Holds a Gson-mapped history message setting: a disable flag and a start value read from the
 * start_seq key, defaulting to false and zero.
 */
package com.velberia.kim.core.model

import com.google.gson.annotations.SerializedName

class KIMChatHistoryMsgsAttr {
    @SerializedName("disable_history_msgs")
    private var disableHistoryMsgs: Boolean = false

    @SerializedName("start_seq")
    private var startTime: Long = 0

    fun isDisableHistoryMsgs(): Boolean {
        return disableHistoryMsgs
    }

    fun getStartTime(): Long {
        return startTime
    }

}
