/*
 * Declares a JNA callback that takes a Long callbackData and a U16 result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteU16 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultU16.UniffiByValue)
}
