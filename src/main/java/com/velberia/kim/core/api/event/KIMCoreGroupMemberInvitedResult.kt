/*
 * Gson-mapped invite event with the inviting operator and the invited target ids.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import java.util.TreeSet

class KIMCoreGroupMemberInvitedResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("operator")
    var operator: String,
    @SerializedName("targetList")
    var targetList: MutableList<String>
) : KIMCoreEventResult {
    override fun getAllUserId(): List<String> {
        val sortedIds = TreeSet<String>()
        // The operator is counted with the targets. If the operator is also a target, the id
        // appears only once in the sorted result.
        sortedIds.add(operator)
        sortedIds.addAll(targetList)
        return ArrayList(sortedIds)
    }
}
