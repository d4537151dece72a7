/*
 * Plain Int codes for broadcast kind, 0 for live and 1 for recorded.
 */
package com.cydelix.meeting.channel

object LiveBroadcastType {

    /**
     * 直播
     */
    const val LIVE: Int = 0

    /**
     * 录播
     */
    const val RECORD: Int = 1
}
