/*
 * Declares a JNA callback that takes a Long callbackData and a Short result struct passed by
 * value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI16 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI16.UniffiByValue)
}
