/*
 * Holds a volatile flag, initially false, that callers read through isEnabled.
 */
package com.velberia.kim.core.service.env

object WsUsageUtil {

    @Volatile
    private var enabled: Boolean = false

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
