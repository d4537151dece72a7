package com.sellelor.live.bean

/** The viewer of a live room as the live SDK signs them in. */
data class LiveUserInfo(
    var tempUserId: Long? = null,
    var userId: Long? = null,
    var name: String = "",
    var accId: String? = null,
    var token: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var group: String? = null,
    var role: Int = 0,
    var avatar: String? = null,
    var viewerId: String? = null,
)
