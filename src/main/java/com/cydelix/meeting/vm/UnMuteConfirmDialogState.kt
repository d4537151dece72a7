/*
 * Immutable state saying whether to show the unmute confirmation dialog, and the operator id tied
 * to it.
 */
package com.cydelix.meeting.vm

data class UnMuteConfirmDialogState(val show: Boolean, val operatorId: Long)
