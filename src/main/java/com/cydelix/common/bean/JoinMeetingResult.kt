/*
 * Outcome of joining a meeting; the error code and message stay null unless supplied.
 */
package com.cydelix.common.bean

data class JoinMeetingResult(val success: Boolean, val errorCode: Int? = null, val errorMsg: String? = null)
