package uniffi.cache_kv

/**
 * For calls that declare no error type: a CALL_ERROR is unexpected, so the buffer is freed rather
 * than decoded, and it does not leak.
 */
internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
