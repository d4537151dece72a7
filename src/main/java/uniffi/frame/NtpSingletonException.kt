/*
 * Sealed hierarchy of four field-less failure cases for Rust calls; the companion ErrorHandler
 * lifts an error buffer into one of them through FfiConverterTypeNtpSingletonError.
 */
package uniffi.frame

sealed class NtpSingletonException: kotlin.Exception() {
    
    class AlreadyInitialized(
        
    ) : NtpSingletonException() {
        /**
         * Every variant's message is empty, so callers must tell failures apart by subclass.
         */
        override val message
            get() = ""
    }
    
    class NotInitialized(
        
    ) : NtpSingletonException() {
        override val message
            get() = ""
    }
    
    class InitializationCancelled(
        
    ) : NtpSingletonException() {
        override val message
            get() = ""
    }
    
    class Internal(
        
    ) : NtpSingletonException() {
        override val message
            get() = ""
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpSingletonException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpSingletonException = FfiConverterTypeNtpSingletonError.lift(error_buf)
    }

    
}
