package com.cydelix.meeting.pool

/** The number of media views shown before and after a change of the pool's page. */
class MediaCountChange {
    var oldSize: Int = 0
    var newSize: Int = 0
}
