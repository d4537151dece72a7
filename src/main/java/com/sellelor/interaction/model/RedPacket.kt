/*
 * Models one red packet as a data class whose constructor parameters all have defaults, so an
 * instance can be built from any subset of fields; it implements Serializable and
 * IInteractionData. Most fields are read-only, but isOpen, isReceived and isFail are vars that can
 * change after construction, with isFail starting as true. The toString override replaces the
 * generated one to print a narrower view.
 */
package com.sellelor.interaction.model

import java.io.Serializable

/**
 * 红包实体信息
 */
data class RedPacket(
    val orderNo: String = "",                       // 主单号
    val customerCode: String = "",                  // customerCode
    val confId: String = "",                        // 会议id
    val confName: String = "",                      // 会议名称
    val compereUmsId: Long = 0,                     // 主持人id
    val sourceType: Int = 0,                        // 红包来源
    val redPacketType: Int = -1,                    // 红包类型
    val totalAmount: Long = 0,                      // 总金额
    val totalNum: Int = 0,                          // 红包个数
    val wishing: String = "",                       // 祝福语
    val creatorTempId: String = "",                 // 发包人v2x_id
    val creatorUmsId: Long = 0,                     // 发包人id
    val creatorName: String = "",                   // 发包人姓名
    val creatorHeadImgUrl: String = "",             // 发包人头像
    val childOrders: MutableList<String> = mutableListOf(), // 子单号

    var isOpen: Boolean = false,                    // 是否打开
    var isReceived: Boolean = false,                // 是否领取
    var isFail: Boolean = true,                     // 是否领取失败

    val childOrder : String?  = "",                 // 子单号
    val qrLink : String?  = "",                     // 查看详情链接
    val receivedAmount: Long = 0,                   // 领取红包实际金额
    val createTime: String = ""                    // 创建时间
) : Serializable, IInteractionData {

    // 只输出部分字段
    override fun toString(): String {
        // Leaves out creatorTempId, creatorHeadImgUrl, the three status flags, childOrder, qrLink,
        // receivedAmount and createTime. The generated equals and hashCode still compare every
        // constructor property, including the mutable flags.
        return "RedPacket(orderNo='$orderNo', customerCode='$customerCode', confId='$confId', " +
                "confName='$confName', compereUmsId=$compereUmsId, sourceType=$sourceType, " +
                "redPacketType=$redPacketType, totalAmount=$totalAmount, totalNum=$totalNum, " +
                "wishing='$wishing', creatorUmsId=$creatorUmsId, creatorName='$creatorName', " +
                "childOrders=$childOrders)"
    }
}
