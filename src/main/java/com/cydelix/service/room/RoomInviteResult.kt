/*
 * Pairs a GNetUser with the AnswerStatus recorded for that invite.
 */
package com.cydelix.service.room

import com.cydelix.service.bean.GNetUser

data class RoomInviteResult(val user: GNetUser,val status: AnswerStatus)
