/*
 * Mutable user model in which role 1 counts as host and a non-null tempUserId counts as being in a
 * meeting.
 */
package com.sellelor.component.model

class QSLiveUser {
    var userId: String? = ""
    /**
     * Defaults to null, so a new user is not in a meeting.
     */
    var tempUserId: String? = null
    var role: Int = 0
    var type: Int = 0
    var userName: String? = null
    var avatar: String? = null
    var phone: String = ""
    var email: String = ""

    val isHost: Boolean
        get() = role == 1

    val isInMeeting: Boolean
        get() = tempUserId != null


    override fun toString(): String {
        return "{$userId,$userName,$avatar,$role}"
    }
}
