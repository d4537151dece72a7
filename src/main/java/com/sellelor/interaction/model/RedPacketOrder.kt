package com.sellelor.interaction.model

/**
 * 红包子单实体信息
 */
data class RedPacketOrder(
    val orderNo: String = "",        // 主单号
    val childOrderNo: String = "",   // 子单号
    val amount: Long = 0,            // 红包金额
    val sendSeq: Long = 0            // 发送顺序
)
