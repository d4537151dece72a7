/*
 * Holds four optional text fields for a waiting room, all initially null.
 */
package com.cydelix.meeting.waiting

class WaitingRoomCustom {
    var title: String? = null
    var desc: String? = null
    var logo: String? = null
    var info: String? = null
}
