package com.velberia.kim.core.api.callback

/** Told when the draft of a chat is set or cleared (newDraft null or empty when cleared). */
interface OnDraftChangeListener {
    fun onChanged(assumerId: String?, chatId: String?, newDraft: String?)
}
