/*
 * Completes an i8 native future by handle and returns its raw Byte, passing the call status along.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientIsActivated4: Function2<Long, UniffiRustCallStatus, Byte> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_i8(handle, continuation)
}
