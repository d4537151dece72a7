/*
 * Serializable heartbeat payload holding a mutable list of degraded functions, which toString
 * prints.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreHeartBeat : Serializable{
    @JvmField
    var degradeFunc: MutableList<KIMCoreDegradeFunc> = mutableListOf()

    override fun toString(): String {
        return "KIMCoreHeartBeat(degradeFunc=$degradeFunc)"
    }
}
