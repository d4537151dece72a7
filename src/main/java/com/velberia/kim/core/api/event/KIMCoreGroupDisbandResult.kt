/*
 * Carries only the chatId of a group disband event and reports no user ids.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupDisbandResult(chatId: String) : KIMCoreEventResult {

    @SerializedName("chatId")
    override var chatId: String = chatId

    override fun getAllUserId(): MutableList<String> = mutableListOf()
}
