/*
 * Completes a RustBuffer native future by handle, passing the call status along and returning the
 * buffer by value.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientInstanceRef4: Function2<Long, UniffiRustCallStatus, RustBuffer.ByValue> {
    override fun invoke(handle: Long, continuation: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_rust_buffer(handle, continuation)
}
