/*
 * Gson-mapped event holding a chat id, a member id list and a custom data string. getAllUserId
 * returns the member list as it is, or an empty list when it is null.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import java.util.Collections

class KIMCoreGroupMemberCustomDataChangedResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("memberIs")
    var memberIs: MutableList<String>?,
    @SerializedName("customData")
    var customData: String
) : KIMCoreEventResult {

    override fun getAllUserId(): List<String> {
        return memberIs ?: Collections.EMPTY_LIST as List<String>
    }
}
