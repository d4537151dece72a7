package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an i32 result.
 */
internal interface UniffiForeignFutureCompleteI32 : Callback {
    /**
     * result is copied in by value; no pointer is passed.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI32.UniffiByValue)
}
