package com.cydelix.tangmeeting.state

import com.cydelix.service.ConfigService

/**
 * Whether the user in the meeting joined signed in, with the e-mail and mobile the join request
 * gave: signed in when the request names a user id or comes from another region's account, as the
 * join flow counts it.
 */
class LoginContext private constructor() {
    val isLogin: Boolean
        get() = ConfigService.meetingReq?.let { !it.userId.isNullOrBlank() || it.isCrossRegional() } ?: false

    val email: String?
        get() = ConfigService.meetingReq?.email

    val mobile: String?
        get() = ConfigService.meetingReq?.mobile

    companion object {
        private val instance = LoginContext()

        @JvmStatic
        fun getInstance(): LoginContext = instance
    }
}
