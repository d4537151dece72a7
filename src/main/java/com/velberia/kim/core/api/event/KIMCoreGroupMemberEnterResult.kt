/*
 * Gson-mapped member-enter event with a chat id and the list of entering user ids.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import java.util.TreeSet

class KIMCoreGroupMemberEnterResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("userList")
    var userList: MutableList<String>?
) : KIMCoreEventResult {
    override fun getAllUserId(): List<String> {
        // The TreeSet drops duplicate ids and sorts them, so [b, a, b] becomes [a, b]. A null
        // userList gives an empty list.
        val sortedIds = TreeSet<String>()
        userList?.let {
            sortedIds.addAll(it)
        }
        return ArrayList(sortedIds)
    }
}
