/*
 * Reports onRobShare(true) to each callback in the FloatViewService callbackList.
 */
package com.cydelix.service

internal fun FloatViewService.notifyRobShareStatus() {
    callbackList.forEach {
        it.onRobShare(true)
    }
}
