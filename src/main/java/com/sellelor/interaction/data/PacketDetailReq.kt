package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

/**
 * Description:红包拆开详情请求
 */
data class PacketDetailReq(val receiver: UserInfo? = null,//接收者信息
                           val mainOrderNo:String,
                           val childOrderNo:String)
