package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import java.util.TreeSet

class KIMCoreGroupMemberEnterResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("userList")
    var userList: MutableList<String>?
) : KIMCoreEventResult {
    /**
     * Sorted and deduplicated, e.g. ["b","a","b"] gives ["a","b"]; null userList gives an empty
     * list.
     */
    override fun getAllUserId(): List<String> {
        val tsv = TreeSet<String>()
        userList?.let {
            tsv.addAll(it)
        }
        return ArrayList(tsv)
    }
}
