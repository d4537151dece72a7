/*
 * Polls the delete-members Rust future through the buffer-typed poll entry, matching the
 * buffer-typed complete and free steps used for this call.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object CalendarClientDeleteMembers3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) {
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_rust_buffer(handle, callback, continuation)
    }
}
