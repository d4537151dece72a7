/*
 * Wraps one nullable show flag, so null stays distinct from false.
 */
package com.cydelix.meeting.bizeditor.data

data class ShowStatus(val isShow: Boolean?)
