/*
 * Turns an error buffer from a calendarcore Rust call into a CalendarException. It copies the
 * buffer's fields into calendar_entity's RustBuffer type, then lifts it with that module's
 * handler.
 */
package uniffi.calendarcore

import uniffi.calendar_entity.CalendarException

    public object CalendarExceptionExternalErrorHandler : UniffiRustCallStatusErrorHandler<CalendarException> {
    override fun lift(error_buf: RustBuffer.ByValue): CalendarException {
        // Copy the buffer into the calendar_entity module's own RustBuffer type
        return CalendarException.ErrorHandler.lift(
            uniffi.calendar_entity.RustBuffer.ByValue().apply {
                this.capacity = error_buf.capacity
                this.len = error_buf.len
                // Assigning data copies only the pointer, so both buffer objects refer to the same
                // native memory.
                this.data = error_buf.data
            }
        )
    }
}
