package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an f64 result.
 */
internal interface UniffiForeignFutureCompleteF64 : Callback {
    /**
     * Same shape as the f32 callback; result is passed by value.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF64.UniffiByValue)
}
