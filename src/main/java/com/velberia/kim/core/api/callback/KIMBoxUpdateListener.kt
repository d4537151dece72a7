/*
 * Listener handed a list of KIMCoreBox entries, with the call marked for worker threads.
 */
package com.velberia.kim.core.api.callback

import androidx.annotation.WorkerThread
import com.velberia.kim.core.api.KIMCoreBox

/**
 * Box更新监听
 */
interface KIMBoxUpdateListener {

    @WorkerThread
    fun onBoxUpdated(boxes: List<KIMCoreBox>)
}
