/*
 * Wraps LocalBroadcastManager so receivers register, unregister and get intents only inside this
 * process. Every call uses the Application from BaseContextHolder, which must be initialised
 * first. A receiver is unregistered by passing the same instance that was registered.
 */
package com.sellelor.common.baselib.util

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

object BroadcastUtil {
    @JvmStatic
    fun registerReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
        LocalBroadcastManager.getInstance(BaseContextHolder.getContext()).registerReceiver(receiver, filter)
    }

    @JvmStatic
    fun unregisterReceiver(receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(BaseContextHolder.getContext()).unregisterReceiver(receiver)
    }

    @JvmStatic
    fun sendBroadcast(intent: Intent) {
        LocalBroadcastManager.getInstance(BaseContextHolder.getContext()).sendBroadcast(intent)
    }
}
