/*
 * Declares a JNA callback that takes a Long callbackData and a Long result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI64 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI64.UniffiByValue)
}
