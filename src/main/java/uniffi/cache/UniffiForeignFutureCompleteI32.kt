/*
 * Declares a JNA callback that takes a Long callbackData and an Int result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI32 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI32.UniffiByValue)
}
