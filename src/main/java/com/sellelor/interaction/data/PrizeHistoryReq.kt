package com.sellelor.interaction.data

//历史记录接口的请求参数
data class PrizeHistoryReq(
    val tempConfId: String = "",//原横屏id
    val conferenceId: String = ""//真实横屏id
)
