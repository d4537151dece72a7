/*
 * Holds the settings a messenger starts from and checks whether they suffice for the chosen mode.
 */
package com.cydelix.messenger

import android.text.TextUtils

data class InitParam(
    var needChatReview: Boolean = false,
    var isLive: Boolean = false,
    var appKey: String = "",
    var token: String = "",
    var accId: String = "",
    var roomId: Long = 0,
    var tempConfId: String = "",
    var selfName: String = "",
    var env: String? = null,
    var role: Int = 0,
    var templateRoleName: String? = null,
    var templateRole: Long? = null,
    var meetingUserId: String? = null
) {
    fun valid(): Boolean {
        // Without live mode or chat review, no credentials are needed, so any values pass.
        if (!isLive && !needChatReview) return true

        // Otherwise live mode and non-empty credentials with a positive roomId are all required,
        // so needChatReview alone fails.
        return !(!isLive || TextUtils.isEmpty(accId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(
            token
        ) || roomId <= 0)
    }
}
