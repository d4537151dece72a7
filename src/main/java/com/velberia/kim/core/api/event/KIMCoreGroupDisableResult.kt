/*
 * Carries a group mute event: chatId, an action string, and the lists of users disabled and
 * enabled, all empty by default; getAllUserId returns no ids even when those lists are filled.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupDisableResult(chatId: String) : KIMCoreEventResult {

    @SerializedName("chatId")
    override var chatId: String = chatId

    @JvmField
    @SerializedName("action")
    var action: String = ""

    @JvmField
    @SerializedName("disableUserList")
    var disableUserList: List<String> = emptyList()

    @JvmField
    @SerializedName("enableUserList")
    var enableUserList: List<String> = emptyList()

    override fun getAllUserId(): MutableList<String> = mutableListOf()
}
