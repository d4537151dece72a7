/*
 * Sealed calendar error whose one variant, General, carries an integer code and message text.
 */
package uniffi.calendar_entity

public sealed class CalendarException: Exception() {
    // Each variant is a nested class
    
    class General(
        val code: kotlin.Int, 
        val msg: kotlin.String
        ) : CalendarException() {
        /**
         * For example, code 5 and msg "x" give "code=5, msg=x".
         */
        override val message
            get() = "code=${ code }, msg=${ msg }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CalendarException> {
        /**
         * Decoding the error buffer is handed to FfiConverterTypeCalendarError.
         */
        override fun lift(error_buf: RustBuffer.ByValue): CalendarException = FfiConverterTypeCalendarError.lift(error_buf)
    }
}
