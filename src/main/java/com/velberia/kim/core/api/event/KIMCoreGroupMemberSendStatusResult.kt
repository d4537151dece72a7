/*
 * Gson-mapped send-status event listing the user ids whose sending was disabled and enabled in a
 * chat.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupMemberSendStatusResult(
    @SerializedName("chatId")
    override var chatId: String
) : KIMCoreEventResult {

    @SerializedName("disableUserList")
    @JvmField
    var disableUserList: List<String> = emptyList()

    @SerializedName("enableUserList")
    @JvmField
    var enableUserList: List<String> = emptyList()

    /**
     * Always empty; neither status list is included.
     */
    override fun getAllUserId(): List<String> {
        return arrayListOf()
    }
}
