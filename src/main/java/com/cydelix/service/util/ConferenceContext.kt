package com.cydelix.service.util

/**
 * 仅供内部使用
 */
internal object ConferenceContext {

    var state: State = State()

    /**
     * This replaces the state rather than clearing it, so anyone still holding the old State keeps
     * its values.
     */
    fun release() {
        state = State()
    }

}
