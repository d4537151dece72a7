package com.sellelor.interaction.data

//抢红包详情
data class GrabPacketRsp(
    val orderNo: String = "",
    val customerCode: String = "",
    val confId: String = "",
    val tempConfId: String = "",
    val confName: String = "",
    val compereUmsId: Long = 0L,
    val sourceType: Int = 0,
    val redPacketType: Int = 0,  //红包包型
    val totalAmount: Long = 0L,
    val totalNum: Int = 0,
    val wishing: String = "",
    val creatorUmsId: Long = 0L,
    val creatorName: String = "",
    val createTime: String = "",
    val childOrders: List<PacketOrder> = emptyList(),
    val creatorTempId:String = "",
)
