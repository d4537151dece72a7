/*
 * Polls the delete-group Rust future through the void poll entry, since this call has no payload
 * to read back.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function3

internal object CalendarClientDeleteGroup3: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(handle: Long, callback: UniffiRustFutureContinuationCallback, continuation: Long) {
        UniffiLib.INSTANCE.ffi_calendarcore_rust_future_poll_void(handle, callback, continuation)
    }
}
