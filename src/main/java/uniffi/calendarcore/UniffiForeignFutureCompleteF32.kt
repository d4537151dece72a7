package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an f32 result.
 */
internal interface UniffiForeignFutureCompleteF32 : Callback {
    /**
     * result arrives as a struct by value, not by pointer.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultF32.UniffiByValue)
}
