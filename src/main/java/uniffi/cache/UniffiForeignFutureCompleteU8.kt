/*
 * Declares a JNA callback that takes a Long callbackData and a U8 result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteU8 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultU8.UniffiByValue)
}
