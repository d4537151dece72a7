/*
 * Completes the delete-member future, with any failure reported only through status because there
 * is no return value.
 */
package uniffi.calendarcore

import kotlin.jvm.functions.Function2

internal object CalendarClientDeleteMember4: Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(handle: Long, status: UniffiRustCallStatus): Unit {
        return UniffiLib.INSTANCE.ffi_calendarcore_rust_future_complete_void(handle, status)
    }
}
