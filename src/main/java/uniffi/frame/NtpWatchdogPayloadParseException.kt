/*
 * Reports payload parse failures from Rust calls as two sealed cases, lifted from an error buffer
 * by FfiConverterTypeNtpWatchdogPayloadParseError through the companion ErrorHandler.
 */
package uniffi.frame

sealed class NtpWatchdogPayloadParseException: kotlin.Exception() {
    
    class InvalidPayload(
        val `v1`: kotlin.String
    ) : NtpWatchdogPayloadParseException() {
        override val message
            get() = "v1=${ `v1` }"
    }
    
    class UnsupportedVersion(
        val `v1`: kotlin.Int
    ) : NtpWatchdogPayloadParseException() {
        /**
         * Messages embed the carried value; for example, UnsupportedVersion(3) gives "v1=3".
         */
        override val message
            get() = "v1=${ `v1` }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpWatchdogPayloadParseException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpWatchdogPayloadParseException = FfiConverterTypeNtpWatchdogPayloadParseError.lift(error_buf)
    }

    
}
