/*
 * Holds the reply to a red-packet send: order number, conference and host details, totals, creator
 * identity, creation time and child orders.
 */
package com.sellelor.interaction.data

/**
 * Unlike the request, the creator comes back as separate umsId and name fields instead of a
 * UserInfo.
 */
data class SendPacketRsp(
    val orderNo: String,
    /**
     * 租户下用户客户统一标识
     */
    val customerCode: String,
    /**
     * 正式会议ID
     */
    val confId: String,
    val tempConfId: String,
    /**
     * 会议名称
     */
    val confName: String,
    /**
     * 主持人umsId
     */
    val compereUmsId: Long,
    /**
     * 来源类型
     */
    val sourceType: Int,
    /**
     * 红包类型
     */
    val redPacketType: Int,
    val totalAmount: Long,
    val totalNum: Int,
    val wishing: String,
    /*发红包人信息*/
    val creatorUmsId: Long,
    val creatorName: String,
    val createTime: String,
    val childOrders: List<PacketOrder>,
    /**
     * 创建者临时凭证id
     */
    val creatorTempId: String
)
