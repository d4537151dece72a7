/*
 * Holds a resettable conference State and can unwind the activity stack from the top down to a
 * chosen activity type.
 */
package com.cydelix.service.util

import android.app.Activity
import com.sellelor.common.mvvm.common.ActivityManager
import kotlin.reflect.KClass

/**
 * 仅供内部使用
 */
internal object ConferenceContext {

    var state: State = State()

    fun release() {
        state = State()
    }

    /**
     * Finishes the activities above the newest [keep] screen, top down.
     */
    fun finishAllExcept(keep: KClass<out Activity>) {
        var top = ActivityManager.getTopActivity()
        // Stops at the first instance of keep. If no such activity exists, every activity on the
        // stack is finished.
        while (top != null && !keep.java.isInstance(top)) {
            top.finish()
            ActivityManager.remove(top)
            top = ActivityManager.getTopActivity()
        }
    }

}
