/*
 * Listener through which a KIMCoreHeartBeat is handed to onReceived.
 */
package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.KIMCoreHeartBeat

interface KIMOnHeartBeatListener {
    fun onReceived(heartBeat: KIMCoreHeartBeat)
}
