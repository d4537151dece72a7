/*
 * Declares a JNA callback that takes a Long callbackData and a U32 result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteU32 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultU32.UniffiByValue)
}
