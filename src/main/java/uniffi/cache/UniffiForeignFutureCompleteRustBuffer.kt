/*
 * Declares a JNA callback that takes a Long callbackData and a RustBuffer result struct passed by
 * value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteRustBuffer : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultRustBuffer.UniffiByValue)
}
