/*
 * Holds a login status and two waiting-room flags defaulting to 0.
 */
package com.cydelix.data

data class JoinConferenceThirdParam(
    var loginStatus: Int,
    var useWaitingRoom: Int? = 0,
    var waitingRoomWhoStay: Int? = 0
)
