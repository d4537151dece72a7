/*
 * Gson-mapped leave event with the ids that left the chat. It can test whether a given user, or
 * the logged-in user, is among them.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.KIMLoginDataCache
import java.util.TreeSet

class KIMCoreGroupMemberLeaveResult(
    @SerializedName("chatId")
    override var chatId: String,
    operator: String,
    @SerializedName("targetList")
    @JvmField
    var targetList: MutableList<String>?
) : KIMCoreEventResult {
    /**
     * Only target ids go in, sorted and without duplicates. No operator is added here, unlike the
     * kick event.
     */
    override fun getAllUserId(): List<String> {
        val sortedIds = TreeSet<String>()
        targetList?.let {
            sortedIds.addAll(it)
        }
        return ArrayList(sortedIds)
    }

    /**
     * An empty assumerId falls back to KIMLoginDataCache.getBizUid(). A null targetList always
     * returns false.
     */
    fun meIsLeaved(assumerId: String): Boolean {
        return if (assumerId.isNotEmpty()) {
            targetList?.contains(assumerId) == true
        } else {
            targetList?.contains(KIMLoginDataCache.getBizUid()) == true
        }
    }

}
