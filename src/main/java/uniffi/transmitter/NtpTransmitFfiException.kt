/*
 * Defines the error thrown by FFI calls; the ErrorHandler companion turns a RustBuffer error
 * payload into this type through FFiConverterTypeNtpTransmitFfiError.
 */
package uniffi.transmitter

/**
 * UniFFI 对外导出的错误类型。
 */
sealed class NtpTransmitFfiException: Exception() {
    class General(
        val code: kotlin.Int, 
        val msg: kotlin.String
    ) : NtpTransmitFfiException() {
        /**
         * Built from both fields; for example, code 404 with msg "gone" gives "code=404,
         * msg=gone".
         */
        override val message
            get() = "code=${ code }, msg=${ msg }"
    }
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<NtpTransmitFfiException> {
        override fun lift(error_buf: RustBuffer.ByValue): NtpTransmitFfiException = FfiConverterTypeNtpTransmitFfiError.lift(error_buf)
    }
}
