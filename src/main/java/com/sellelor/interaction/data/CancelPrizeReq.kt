/*
 * Holds a prize id, which is 0 when omitted, and the user it applies to.
 */
package com.sellelor.interaction.data

import com.sellelor.interaction.model.UserInfo

data class CancelPrizeReq (

    val prizeId : Long = 0,
    val userInfo:UserInfo
){
}
