package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

//当前会议的互动请求
data class CurrentInteractionReq(
    val tempConfId: String,          //临时会议Id
    val conferenceId: String,        //会议Id
    val userInfo: UserInfo,         //用户信息
)
