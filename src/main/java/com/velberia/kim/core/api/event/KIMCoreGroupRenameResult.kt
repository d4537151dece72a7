/*
 * Gson-mapped rename event carrying the operator and the new chat name.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName

class KIMCoreGroupRenameResult(
    @SerializedName("chatId")
    override var chatId: String,
    @SerializedName("operator")
    var operator: String,
    @SerializedName("newName")
    var newName: String
) : KIMCoreEventResult {

    /**
     * The result always holds exactly one id, the operator.
     */
    override fun getAllUserId(): List<String> {
        return arrayListOf<String>().also {
            it.add(operator)
        }
    }
}
