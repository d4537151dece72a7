/*
 * Holds the recipient name, phone and address for a won prize, plus user info.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class PrizeAddressReq (
    val prizeId: Long = 0,//奖品id
    val priName: String? = null,//收货人姓名
    val priPhone: String? = null,//收货人电话
    val priAddress: String? = null,//收货人地址
    val userInfo: UserInfo? = null//用户信息
)
