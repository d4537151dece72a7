package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

//发起嘉宾抽奖的请求参数
data class PrizeLaunchReq(
    val tempConfId: String,//原横屏id
    val conferenceId: String,//真实横屏id
    val customCode: String,//唯一标识
    val creator: UserInfo?,//发起人信息
    val prizeTitle: String,//奖品内容
    val prizeNumber: Int//中奖人数
)
