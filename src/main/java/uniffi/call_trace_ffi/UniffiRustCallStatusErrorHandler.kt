package uniffi.call_trace_ffi

// Error runtime.
// CALL_SUCCESS = 0
// CALL_ERROR = 1
// CALL_PANIC = 2

/**
 * @suppress
 */
internal interface UniffiRustCallStatusErrorHandler<E> {
    /**
     * This builds E from the error buffer and takes over ownership of error_buf, as the null
     * handler shows by freeing it.
     */
    fun lift(error_buf: RustBuffer.ByValue): E;
}
