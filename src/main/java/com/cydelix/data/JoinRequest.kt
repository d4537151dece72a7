/*
 * Builds a join request in which the host flag sets the nested user's role, while the app id,
 * timeout and client type are fixed values. The optional config carries the conference name and
 * the waiting-room setting.
 */
package com.cydelix.data

data class JoinRequest(
    val uuid: String, val user_id: Long, val isHost: Boolean
) {

    data class User(
        val role: Int //role 0 普通用户， 1 主持人
    ) {
        val client_type: Int = 1

        var id: String = ""

        val ip: String = ""

        var name: String = ""
    }

    val appId: Int = 6
    val user_timeout: Int = 300

    /**
     * isHost true gives role 1 and false gives role 0.
     */
    var user: User = User(if (isHost) 1 else 0)
    var config: Config? = null

    class Config(val conference_name: String, useWaitingRoom: Int? = null) {
        /**
         * Login status is always passed as 1, and useWaitingRoom stays null unless it is given.
         */
        val joinparam: Joinparam = com.cydelix.data.JoinRequest.Config.Joinparam(1, useWaitingRoom)

        data class Joinparam(
            val loginStatus: Int = 1, val useWaitingRoom: Int? = null
        )
    }
}
