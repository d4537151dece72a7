package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an i16 result.
 */
internal interface UniffiForeignFutureCompleteI16 : Callback {
    /**
     * callbackData is a plain Long; result is a by-value struct.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI16.UniffiByValue)
}
