/*
 * Forwards a future handle, a continuation callback and a continuation value, unchanged and in
 * order, to the native rust-buffer poll function.
 */
package uniffi.calendarcore

import kotlin.Unit
import kotlin.jvm.functions.Function3

internal object CalendarClientFetchMeetingInvitePoll: Function3<Long, UniffiRustFutureContinuationCallback, Long, Unit> {
    override fun invoke(`future`: Long, `callback`: UniffiRustFutureContinuationCallback, `continuation`: Long) =
        UniffiLib.ffi_calendarcore_rust_future_poll_rust_buffer(`future`, `callback`, `continuation`)
}
