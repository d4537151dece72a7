/*
 * Turns an unexpected error status into an InternalException, freeing the error buffer without
 * reading it.
 */
package uniffi.call_trace_ffi

internal object UniffiNullRustCallStatusErrorHandler: UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
