/*
 * Listener handed one KIMCoreMessage per onReceived call, marked for worker threads.
 */
package com.velberia.kim.core.api.callback

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreMessage

/**
 * 消息接收回调
 */
interface OnReceiveMessageListener {

    @WorkerThread
    fun onReceived(message: KIMCoreMessage)
}
