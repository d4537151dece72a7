package uniffi.frame

import com.sun.jna.Callback

/**
 * Invoked from native code when a polled future may progress; data carries the callbackData that
 * was given to poll.
 */
internal fun interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(
        `data`: Long,
        `pollResult`: Byte,
    )
}
