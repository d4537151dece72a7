/*
 * Holds a checkShare value together with the earlier GNetUser, both read-only.
 */
package com.cydelix.meeting.bean

import com.cydelix.service.bean.GNetUser

class CheckDesktopShareUserInfo(val checkShare: Long, val oldUser: GNetUser)
