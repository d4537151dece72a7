/*
 * Groups identity, room and profile values in one data class; role, tempUserId, from and the
 * template fields stay mutable, while most profile strings default to empty.
 */
package com.sellelor.sdk.messenger

data class MessengerParam(
    val appKey: String,
    val token: String,
    val accId: String,
    val roomId: Long,
    val env: String? = null,
    val tempConfId: String,
    val selfName: String,
    var role: Int,
    val email: String = "",
    val phone: String = "",
    val company: String = "",
    val country: String = "",
    val avatar: String = "",
    val viewerId: String = "",
    var tempUserId: String? = null,
    var from: Int = InitMessengerFrom.FROM_MEETING,
    var templateRoleName: String? = null,
    var templateRole: Long? = null,
) {
    /**
     * Values for from, which defaults to FROM_MEETING.
     */
    object InitMessengerFrom {
        const val FROM_MEETING = 0
        const val FROM_LIVE_SDK = 1
    }
}
