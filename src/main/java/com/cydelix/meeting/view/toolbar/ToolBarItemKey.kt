/*
 * Integer keys that identify each toolbar button, one per button kind.
 */
package com.cydelix.meeting.view.toolbar

object ToolBarItemKey {
    const val AUDIO = 0x001
    const val VIDEO = 0x002
    const val SHARE = 0x003
    const val USER_LIST = 0x004
    const val DOCUMENT = 0x005
    const val MORE = 0x006
}
