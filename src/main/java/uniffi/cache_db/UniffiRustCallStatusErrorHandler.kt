package uniffi.cache_db

// Turns the error buffer of a failed call into an error of type E.
internal interface UniffiRustCallStatusErrorHandler<E> {
    /**
     * Receives the error buffer by value; the null handler frees it before returning.
     */
    fun lift(error_buf: RustBuffer.ByValue): E;
}
