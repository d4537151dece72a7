package uniffi.calendarcore

import com.sun.jna.Callback

/**
 * @suppress
 * Completion callback for a foreign future with an i8 result.
 */
internal interface UniffiForeignFutureCompleteI8 : Callback {
    /**
     * result is passed by value, alongside a plain Long callbackData.
     */
    fun callback(callbackData: Long, result: UniffiForeignFutureResultI8.UniffiByValue)
}
