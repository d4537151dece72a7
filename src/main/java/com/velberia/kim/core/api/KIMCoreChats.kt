/*
 * Serializable, Gson-mapped page of chats that holds the chat list, its next offset and whether
 * stickied chats were included.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KIMCoreChats : Serializable {
    @SerializedName("hasStickied")
    var hasStickied = false

    @SerializedName("nextOffset")
    @JvmField var nextOffset: Long = 0

    @SerializedName("kimCoreChatList")
    @JvmField var kimCoreChatList: List<KIMCoreChat> = emptyList()

    constructor()
}
