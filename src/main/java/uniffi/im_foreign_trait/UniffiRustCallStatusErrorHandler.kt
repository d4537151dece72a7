package uniffi.im_foreign_trait

// Turns the error buffer of a failed call into an error value
interface UniffiRustCallStatusErrorHandler<E> {
    /**
     * Receives a failed call's error buffer; the null handler frees it before returning.
     */
    fun lift(error_buf: RustBuffer.ByValue): E;
}
