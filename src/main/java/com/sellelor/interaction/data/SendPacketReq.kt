/*
 * Carries a red-packet send request: conference identifiers, host, packet type, total amount and
 * count, wishing text, creator and an optional receiver.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class SendPacketReq(
    val tempConfId: String,
    val conferenceId: String,
    val customerCode: String,
    val confName: String,
    val hostId: Long,
    val sourceType: Int,
    val redPacketType: Int,
    val totalAmount: Long,
    val totalNum: Int,
    val wishing: String,
    val creator: UserInfo,
    val receiver: UserInfo?,
    val receiverSourceType: Int
)
