package uniffi.cache

/**
 * Turns the error buffer of a failed call into the exception type E for that call.
 */
internal interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
