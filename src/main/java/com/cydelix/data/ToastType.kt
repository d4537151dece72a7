/*
 * Pairs an integer type code with a message; compared by identity, not contents.
 */
package com.cydelix.data

class ToastType(val type: Int, val msg: String) {
    companion object {
        const val TYPE_STREAM_ADD = 0
    }
}
