/*
 * Releases an i8 native future by handle through the library's i8 free function.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function1

internal object CalendarClientIsSseConnected5: Function1<Long, Unit> {
    override fun invoke(handle: Long) = UniffiLib.INSTANCE.ffi_calendarcore_rust_future_free_i8(handle)
}
