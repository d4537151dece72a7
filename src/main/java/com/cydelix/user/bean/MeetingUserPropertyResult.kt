/*
 * Wraps a single non-null GNetUser as a property result.
 */
package com.cydelix.user.bean

import com.cydelix.service.bean.GNetUser

data class MeetingUserPropertyResult(val user: GNetUser)
