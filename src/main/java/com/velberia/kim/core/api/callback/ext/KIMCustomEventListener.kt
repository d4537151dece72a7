package com.velberia.kim.core.api.callback.ext

/** Receives the event-stream events that the KIM core does not handle itself. */
interface KIMCustomEventListener {
    fun process(result: KIMCustomEventResult)
}
