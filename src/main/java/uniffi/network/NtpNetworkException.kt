/*
 * Defines a sealed exception whose General variant carries a numeric code and message, plus a
 * companion that lifts Rust error buffers into it.
 */
package uniffi.network

sealed class NtpNetworkException: kotlin.Exception() {
    // Each variant is a nested class
    class General(
        val code: Int, val msg: String
    ) : NtpNetworkException() {
        /**
         * Builds the message from both fields, so code=7 and msg=timeout give "code=7,
         * msg=timeout".
         */
        override val message
            get() = "code=${ code }, msg=${ msg }"
    }
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpNetworkException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpNetworkException = FfiConverterTypeNtpNetworkError.lift(error_buf)
    }
}
