package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an i64 result.
 */
internal interface UniffiForeignFutureCompleteI64 : Callback {
    /**
     * Both arguments come by value: a Long and a result struct.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI64.UniffiByValue)
}
