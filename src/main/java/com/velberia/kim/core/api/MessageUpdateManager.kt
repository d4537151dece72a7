/*
 * Library-internal singleton that keeps message update listeners in a LiveObserver and forwards
 * each update of a chat's messages to all of them.
 */
package com.velberia.kim.core.api

import androidx.annotation.RestrictTo
import androidx.lifecycle.LifecycleOwner
import com.velberia.kim.core.api.callback.KIMMessageUpdateListener
import com.velberia.kim.core.api.utils.LiveObserver

@RestrictTo(RestrictTo.Scope.LIBRARY)
class MessageUpdateManager {
    private val mMsgUpdateListener = LiveObserver<KIMMessageUpdateListener>()

    /**
     * A non-null owner registers the listener against that lifecycle; a null owner uses the
     * overload that takes no owner.
     */
    fun addMessageUpdateListener(owner: LifecycleOwner?, listener: KIMMessageUpdateListener) {
        if (owner != null) {
            mMsgUpdateListener.addObserver(owner, listener)
        } else {
            mMsgUpdateListener.addObserver(listener)
        }
    }

    fun notifyMessageUpdateListener(chatId: String, messages: List<KIMCoreMessage>, sync: Boolean) {
        // Iterates over a copy of the observers, so a listener that adds or removes listeners
        // inside onUpdate does not change the current pass.
        mMsgUpdateListener.observers.toList().forEach {
            it.onUpdate(chatId, messages, sync)
        }
    }

    fun removeMessageUpdateListener(listener: KIMMessageUpdateListener) {
        mMsgUpdateListener.removeObserver(listener)
    }

    companion object {
        @JvmStatic
        val instance: MessageUpdateManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            MessageUpdateManager()
        }
    }

}
