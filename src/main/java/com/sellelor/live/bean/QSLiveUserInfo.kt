package com.sellelor.live.bean

/** A member of a live room. tags is a JSON array of the member's tags, e.g. ["viewer"]. */
class QSLiveUserInfo {
    var userId: String = ""
    var avatar: String = ""
    var userName: String = ""
    var role: Int = 0
    var email: String = ""
    var phone: String = ""
    var tempUserId: String? = null
    var tags: String = "[]"
}
