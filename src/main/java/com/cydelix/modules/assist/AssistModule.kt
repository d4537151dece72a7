/*
 * Holds the assist proxy; initAssist stores it and assistEnable reports whether one is set.
 */
package com.cydelix.modules.assist

interface AssistModule {
    var assistProxy: IAssistProxy?
    fun initAssist(assist: IAssistProxy) {
        this.assistProxy = assist
    }

    fun assistEnable(): Boolean {
        return assistProxy != null
    }
}
