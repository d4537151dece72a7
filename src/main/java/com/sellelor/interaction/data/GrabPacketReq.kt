package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

//抢红包请求
data class GrabPacketReq(
    val receiver: UserInfo,
    val receiverSourceType: Int,
    val mainOrderNo: String,
)
