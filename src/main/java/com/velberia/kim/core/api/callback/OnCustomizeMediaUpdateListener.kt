package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.content.KIMCoreCustomizeMessage

/** Told the store key of a customize message's uploaded media before the message is sent. */
interface OnCustomizeMediaUpdateListener {
    fun onSend(message: KIMCoreCustomizeMessage, storeKey: String)
}
