package com.velberia.kim.core.api.callback

import com.velberia.kim.core.api.event.KIMCoreEventResult

/** Receives one kind of group event (member entered, kicked, group renamed, …). */
interface KIMGroupEventListener<T : KIMCoreEventResult> {
    fun process(result: T)
}
