/*
 * Wraps a HandUpData with an add, changed or removed action code.
 */
package com.cydelix.meeting.handup

data class HandUpDataAction(val action: Int, val data: HandUpData) {

    companion object {
        const val DATA_ADD = 1
        const val DATA_CHANGED = 2
        const val DATA_REMOVED = 3
    }
}
