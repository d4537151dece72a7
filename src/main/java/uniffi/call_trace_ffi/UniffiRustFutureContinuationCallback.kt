package uniffi.call_trace_ffi

import com.sun.jna.Callback

/**
 * @suppress
 *
 * Callback for rust future continuations.
 *
 * The Rust code should call this when the future is ready to be polled again.
 */
internal fun interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * data is the callbackData value passed to the poll call that registered this callback.
     */
    fun callback(data: Long, pollResult: Byte)
}
