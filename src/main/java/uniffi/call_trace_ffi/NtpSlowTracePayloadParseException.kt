/*
 * Errors raised when parsing a slow trace payload: an unsupported version number or an invalid
 * payload text. The companion handler rebuilds them from a Rust error buffer.
 */
package uniffi.call_trace_ffi

/**
 * 慢过程 trace payload 的解析错误。
 */
sealed class NtpSlowTracePayloadParseException: kotlin.Exception() {
    
    class UnsupportedVersion(
        val `v1`: kotlin.Int
    ) : NtpSlowTracePayloadParseException() {
        override val message
            get() = "v1=${ `v1` }"
    }
    
    class InvalidPayload(
        val `v1`: kotlin.String
    ) : NtpSlowTracePayloadParseException() {
        override val message
            get() = "v1=${ `v1` }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpSlowTracePayloadParseException> {
        /**
         * Decoding is delegated to the converter for the parse error type.
         */
        override fun lift(error_buf: RustBuffer.ByValue): NtpSlowTracePayloadParseException = FfiConverterTypeNtpSlowTracePayloadParseError.lift(error_buf)
    }
}
