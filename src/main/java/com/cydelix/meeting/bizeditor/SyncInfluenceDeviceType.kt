/*
 * Integer device codes; canFollowSync checks terminal lists for MOBILE's value 3.
 */
package com.cydelix.meeting.bizeditor

enum class SyncInfluenceDeviceType(val value: Int) {
    LIVE(1),
    DESKTOP(2),
    MOBILE(3)
}
