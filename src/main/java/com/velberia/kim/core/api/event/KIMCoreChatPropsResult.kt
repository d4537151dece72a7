/*
 * Carries a chat property change: chatId, the CHAT_PROP value, the last message time, the current
 * time and the receiving identity, serialized by Gson; it reports no user ids.
 */
package com.velberia.kim.core.api.event

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.Constant
import com.velberia.kim.core.api.KIMCoreIdentity

/**
 * 当前Chat状态改变会收到这个通知
 */
class KIMCoreChatPropsResult(
    @field:SerializedName("chatId") override val chatId: String?,
    @field:SerializedName("prop") @param:Constant.CHAT_PROP @field:Constant.CHAT_PROP
    var prop: String?,
    @field:SerializedName("lastMsgTime") var lastMsgTime: Long,
    @field:SerializedName("nowTime") var nowTime: Long,
    @SerializedName("receiver") val receiver: KIMCoreIdentity?,
) : KIMCoreEventResult {

    override fun getAllUserId(): MutableList<String> = mutableListOf()

    /**
     * Gives receiver.bizUid only when the receiver's type is 5, otherwise an empty string.
     */
    fun assumerId() = if (receiver != null && receiver.type == 5)
        receiver.bizUid else ""

}
