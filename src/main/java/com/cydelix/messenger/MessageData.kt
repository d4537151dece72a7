/*
 * Carries one chat message. roomId and time default to 0, and the template role fields and
 * messageId stay null unless given.
 */
package com.cydelix.messenger

import java.math.BigInteger

data class MessageData(
        val uuid: String,
        val roomId: Long = 0,
        var from: String,
        var nickName: String,
        var role: Int,
        val message: String,
        val templateRole: Long? = null,
        val templateRoleName: String? = null,
        var time: Long = 0,
        var messageId: BigInteger? = null
)
