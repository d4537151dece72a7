/*
 * Carries failure cases from Rust calls as a sealed exception hierarchy that callers can match
 * exhaustively. The companion ErrorHandler implements lift by passing the error buffer to
 * FfiConverterTypeNtpError, which yields the matching subclass.
 */
package uniffi.frame

sealed class NtpException: kotlin.Exception() {
    
    class CallbackNotInvoked(
        
    ) : NtpException() {
        /**
         * Variants without fields expose an empty message, so the subclass type alone identifies
         * the failure.
         */
        override val message
            get() = ""
    }
    
    class Internal(
        
    ) : NtpException() {
        override val message
            get() = ""
    }
    
    class NoActiveSession(
        
    ) : NtpException() {
        override val message
            get() = ""
    }
    
    class ServiceNotAvailable(
        
    ) : NtpException() {
        override val message
            get() = ""
    }
    
    class SessionAlreadyActive(
        val `v1`: kotlin.String
    ) : NtpException() {
        override val message
            get() = "v1=${ `v1` }"
    }
    
    class DatabaseInitFailed(
        val `v1`: kotlin.String
    ) : NtpException() {
        override val message
            get() = "v1=${ `v1` }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpException = FfiConverterTypeNtpError.lift(error_buf)
    }

    
}
