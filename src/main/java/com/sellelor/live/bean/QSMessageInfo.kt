package com.sellelor.live.bean

/** A chat message of a live room, private or to the whole room. */
class QSMessageInfo {
    var uuid: String = ""
    var fromSessionId: String? = null
    var toSessionId: String? = null
    var nickName: String? = null
    var message: String? = null
    var role: Int = 0
    var isSelf: Boolean = false
    var templateRole: Long? = null
    var templateRoleName: String? = null
}
