/*
 * Describes a group action event: the operator, the action, the target ids, optional per-target
 * info and the receiving identity. getAllUserId merges operator and targets, while meIsInTarget
 * and assumerId decide whether a given or the logged-in user is among the targets.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreIdentity
import java.util.TreeSet

class KIMCoreChatGroupActionResult(
    chatId: String,
    operator: String,
    action: KIMCoreChatGroupAction,
    targets: List<String>,
    targetsInfo: List<KIMCoreChatGroupActionTargetInfo> = emptyList(),
    receiver: KIMCoreIdentity?,
) : KIMCoreEventResult {

    @SerializedName("chatId")
    override var chatId: String = chatId

    @SerializedName("operator")
    var operator: String = operator

    @SerializedName("action")
    var action: KIMCoreChatGroupAction = action

    @SerializedName("targets")
    var targets: List<String> = targets

    @SerializedName("targetsInfo")
    var targetsInfo: List<KIMCoreChatGroupActionTargetInfo> = targetsInfo

    @SerializedName("receiver")
    var receiver: KIMCoreIdentity? = receiver

    /**
     * The TreeSet drops duplicates and sorts: targets ["b","a"] with operator "a" gives ["a","b"].
     */
    override fun getAllUserId(): List<String> = ArrayList(TreeSet<String>().apply {
        addAll(targets)
        add(operator)
    })

    /**
     * 当前用户是否为操作目标
     */
    fun meIsInTarget(assumerId: String): Boolean {
        // A non-empty assumerId is looked up directly; an empty one falls back to the logged-in
        // uid from KIMLoginDataCache.
        return (assumerId.isNotEmpty() && targets.contains(assumerId))
                || assumerId.isEmpty() && targets.contains(KIMLoginDataCache.getBizUid())
    }

    fun assumerId(): String {
        // Only a receiver whose type is 5 yields its bizUid, with null mapped to an empty string.
        return if (receiver != null && receiver?.type == 5)
            receiver?.bizUid ?: "" else ""
    }

}
