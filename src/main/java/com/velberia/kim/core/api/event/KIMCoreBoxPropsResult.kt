/*
 * Carries an inbox property event made of a box type number and a CHAT_PROP string, both
 * serialized by Gson; it reports no user ids and an empty chatId.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.Constant

/**
 * 收件箱属性
 */
class KIMCoreBoxPropsResult(
    boxType: Int,
    @Constant.CHAT_PROP prop: String
) : KIMCoreEventResult {

    @SerializedName("boxType")
    var boxType: Int = boxType

    /**
     * see [com.velberia.kim.core.Constant.CHAT_PROP]
     */
    @SerializedName("prop")
    @Constant.CHAT_PROP
    var prop: String = prop

    override fun getAllUserId(): MutableList<String> = mutableListOf()

    override val chatId: String
        get() = ""

}
