/*
 * Mutable flags for three kinds of meeting message, all false by default.
 */
package com.cydelix.common.bean

data class MeetingMsgData(var hasInvitee: Boolean = false, var hasPvChatMsg: Boolean = false, var hasUserAdd: Boolean = false)
