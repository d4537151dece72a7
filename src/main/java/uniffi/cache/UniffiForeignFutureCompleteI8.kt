/*
 * Declares a JNA callback that takes a Long callbackData and a Byte result struct passed by value.
 */
package uniffi.cache

import com.sun.jna.Callback

interface UniffiForeignFutureCompleteI8 : Callback {
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI8.UniffiByValue)
}
