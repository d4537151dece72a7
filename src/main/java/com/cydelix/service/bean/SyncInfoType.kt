/*
 * Integer codes for kinds of synced items; the negative codes mark avatar and placeholder slots
 * instead of content.
 */
package com.cydelix.service.bean

object SyncInfoType {
    const val AVATAR: Int = -1
    const val PLACE_HOLDER: Int = -2
    const val VIDEO: Int = 1
    const val DESKTOP: Int = 2
    const val WHITEBOARD: Int = 3
    const val DOCUMENT: Int = 9
}
