/*
 * Gson-mapped group setting event carrying a chat id and an optional action; it reports no user
 * ids.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupSettingResult(
    @SerializedName("chatId")
    override var chatId: String
) : KIMCoreEventResult {

    @SerializedName("action")
    @JvmField
    var action: String? = null

    override fun getAllUserId(): List<String> {
        return arrayListOf()
    }
}
