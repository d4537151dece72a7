/*
 * Holds a prize draw's conference, creation date, creator, title, winner count, state and winners.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo
import com.sellelor.interaction.model.WinnerUserInfo
import java.util.Date

/**
 * All fields default to null; only winners is var, so it can be reassigned after construction.
 */
data class PrizeLaunchRsp(
    val conferenceId: String? = null,//横屏id
    val createDate: Date? = null,//创建时间
    val creator: UserInfo? = null,//创建人
    val prizeId: Long? = null,//抽奖id
    val prizeTitle: String? = null,//奖品内容
    val prizeNumber: Int? = null,//中奖人数
    val prizeState: Int? = null,//中奖状态
    var winners: List<WinnerUserInfo>? = null,//中奖用户
)
