/*
 * Declares a JNA callback that takes a Long callbackData and a Float result struct passed by
 * value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteF32 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF32.UniffiByValue)
}
