/*
 * Codes for instance slots; negative values are holders, and the positive ones equal
 * SyncInfoType's video, desktop and whiteboard codes.
 */
package com.cydelix.service.bean

object SyncInstanceType {
    const val AVATAR_HOLDER = -1
    const val EMPTY_HOLDER = -2
    const val VIDEO = 1
    const val DESKTOP = 2
    const val WHITEBOARD = 3
}
