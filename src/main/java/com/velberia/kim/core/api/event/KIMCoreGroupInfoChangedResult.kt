/*
 * Carries a group info change made of chatId, operator and new name, serialized by Gson;
 * getAllUserId returns a fresh list holding only the operator.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupInfoChangedResult(
    @field:SerializedName("chatId") override var chatId: String,
    operator: String,
    newName: String
) : KIMCoreEventResult {

    @SerializedName("operator")
    var operator: String = operator

    @SerializedName("newName")
    var newName: String = newName

    override fun getAllUserId(): MutableList<String> = mutableListOf<String>().also {
        it.add(operator)
    }
}
