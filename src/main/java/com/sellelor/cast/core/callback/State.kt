/*
 * Sealed outcome: singleton SUCCESS, or FAILED with an integer code and a message that defaults to
 * empty.
 */
package com.sellelor.cast.core.callback

sealed class State {
    object SUCCESS : State() {
        override fun toString(): String {
            return "State ---> SUCCESS"
        }
    }

    class FAILED(val code: Int, val msg: String = "") : State() {
        override fun toString(): String {
            return "State ---> FAILED(code=$code, msg='$msg')"
        }
    }

}
