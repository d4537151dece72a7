/*
 * Carries a chat's custom data string keyed by chatId, both serialized by Gson; it reports no user
 * ids, and toString prints both fields.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreChatCustomDataResult(
    @field:SerializedName("chatId") override var chatId: String,
    customData: String
) : KIMCoreEventResult {

    @SerializedName("customData")
    var customData: String = customData

    override fun getAllUserId(): List<String> = emptyList()

    override fun toString(): String {
        return "KIMCoreChatCustomDataResult(chatId='$chatId', customData='$customData')"
    }
}
