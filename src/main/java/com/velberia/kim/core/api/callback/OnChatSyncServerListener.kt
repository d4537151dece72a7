package com.velberia.kim.core.api.callback

/** Follows the chat list sync with the server: started, a part came without data, finished. */
interface OnChatSyncServerListener {
    fun onStart()
    fun onPartSus()
    fun onFinish()
}
