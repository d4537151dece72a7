/*
 * Declares a JNA callback that takes a Long callbackData and a U64 result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteU64 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultU64.UniffiByValue)
}
