/*
 * Gson-mapped kick event with the operator and kicked target ids. It reports every user involved,
 * and it can test whether a given user, or the logged-in user, was kicked.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.KIMLoginDataCache
import java.util.TreeSet

class KIMCoreGroupMemberKickedResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("operator")
    var operator: String,
    targetList: MutableList<String>
) : KIMCoreEventResult {

    /**
     * The constructor always passes a non-null list, but the field is declared nullable, so every
     * read must handle null.
     */
    @SerializedName("targetList")
    @JvmField
    var targetList: MutableList<String>? = targetList

    override fun getAllUserId(): List<String> {
        val sortedIds = TreeSet<String>()
        targetList?.let {
            sortedIds.addAll(it)
        }
        sortedIds.add(operator)
        return ArrayList(sortedIds)
    }

    /**
     * A non-empty assumerId is checked directly. An empty one falls back to
     * KIMLoginDataCache.getBizUid(). A null targetList always gives false.
     */
    fun meIsKicked(assumerId: String): Boolean {
        return if (assumerId.isNotEmpty()) {
            targetList?.contains(assumerId) == true
        } else {
            targetList?.contains(KIMLoginDataCache.getBizUid()) == true
        }
    }
}
