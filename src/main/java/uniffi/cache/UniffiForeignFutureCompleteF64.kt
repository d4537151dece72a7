/*
 * Declares a JNA callback that takes a Long callbackData and a Double result struct passed by
 * value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteF64 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF64.UniffiByValue)
}
