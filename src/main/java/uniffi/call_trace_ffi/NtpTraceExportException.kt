/*
 * Single error type for trace export client calls, with a numeric code and detail text; the
 * companion lifts it from a Rust error buffer.
 */
package uniffi.call_trace_ffi

/**
 * trace 导出客户端方法的统一异常类型。
 */
sealed class NtpTraceExportException: kotlin.Exception() {
    
    class General(
        /** 错误码。 */
        val `code`: kotlin.Int, 
        /** 错误详情。 */
        val `msg`: kotlin.String
    ) : NtpTraceExportException() {
        /**
         * Message combines both fields as code=…, msg=….
         */
        override val message
            get() = "code=${ `code` }, msg=${ `msg` }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpTraceExportException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpTraceExportException = FfiConverterTypeNtpTraceExportError.lift(error_buf)
    }
}
