package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

//完成抽奖
data class PrizeFinishReq(
    val prizeId: Long,//奖品id
    val userInfo: UserInfo? = null//用户信息
)
