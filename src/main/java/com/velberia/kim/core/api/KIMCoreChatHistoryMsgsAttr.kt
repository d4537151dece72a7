/*
 * Holds a flag that disables history messages, plus a start time defaulting to zero.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreChatHistoryMsgsAttr: Serializable {
    @JvmField
    var disableHistoryMsgs = false
    @JvmField
    var startTime: Long = 0
}
