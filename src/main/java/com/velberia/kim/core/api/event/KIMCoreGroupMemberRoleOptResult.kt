/*
 * Gson-mapped role-change event with an action string, the operator id and the target ids.
 */
package com.velberia.kim.core.api.event

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class KIMCoreGroupMemberRoleOptResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("action")
    var action: String,
    @SerializedName("operatorId")
    var operatorId: String,
    @SerializedName("targetIds")
    var targetIds: MutableList<String>?
) : KIMCoreEventResult {

    /**
     * Replaces a null targetIds with an empty list when the object is constructed.
     */
    init {
        if (targetIds == null) {
            targetIds = ArrayList()
        }
    }


    override fun getAllUserId(): List<String> {
        // Ids are neither sorted nor deduplicated. Targets [a, b] with operator a give [a, b, a],
        // and an empty operatorId is left out.
        val ls = ArrayList<String>()
        if (targetIds?.isNotEmpty() == true) {
            ls.addAll(targetIds!!)
        }
        if (!TextUtils.isEmpty(operatorId)) {
            ls.add(operatorId)
        }
        return ls
    }
}
