/*
 * Reports a true self desktop-share status to each callback.
 */
package com.cydelix.service

internal fun FloatViewService.notifyDesktopShareStarted() {
    callbackList.forEach {
        it.onSelfDesktopShareStatusChanged(true)
    }
}
