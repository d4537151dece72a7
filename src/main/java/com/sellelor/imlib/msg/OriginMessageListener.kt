/*
 * Callback that receives each raw message string broadcast by OriginMessageService.trigger.
 */
package com.sellelor.imlib.msg

interface OriginMessageListener {
    fun onReceive(message: String)
}
