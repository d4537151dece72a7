/*
 * One child order of a red packet, recording its amount, receiver identity and contact details,
 * and receive and send details.
 */
package com.sellelor.interaction.data

/**
 * Only qrCodeUrl may be null.
 */
data class PacketOrder(
    val childOrderNo: String,
    val amount: Long,
    val receiverSourceType: Int,
    val receiverOpenId: String,
    val receiverNickName: String,
    val receiverTempId: String,
    val receiverUmsId: Long,
    val receiverName: String,
    val receiverMobile: String,
    val receiverEmail: String,
    val receiveType: Int,
    val receiveTime: String,
    val sendType: Int,
    val sendTime: String,
    val qrCodeUrl: String?
)
