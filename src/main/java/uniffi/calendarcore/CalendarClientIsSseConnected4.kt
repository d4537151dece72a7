/*
 * Completes an i8 native future by handle, passing the call status along and returning the raw
 * Byte.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientIsSseConnected4: Function2<Long, UniffiRustCallStatus, Byte> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_i8(handle, continuation)
}
