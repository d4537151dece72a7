/*
 * Response for a red packet order, carrying conference and creator details, totals, and its child
 * orders.
 */
package com.sellelor.interaction.data

/**
 * childOrders is nullable, unlike the other fields.
 */
class PacketDetailRsp(
    val orderNo: String,
    val customerCode: String,
    val confId: String,
    val tempConfId: String,
    val confName: String,
    val compereUmsId: Long,
    val sourceType: Int,
    val redPacketType: Int,
    val totalAmount: Long,
    val totalNum: Int,
    val wishing: String,
    val creatorUmsId: Long,
    val creatorName: String,
    val createTime: String,
    val childOrders: List<PacketOrder>?,
    val creatorTempId: String)
