package com.cydelix.interact.third.data

import com.google.gson.JsonObject

/**
 * 互动活动自定义消息体详情
 * */
data class CustomData(
    val from: SimpleUserInfo?,
    val action: Int?,
    val bizType: Int?,
    val content: JsonObject?
)
