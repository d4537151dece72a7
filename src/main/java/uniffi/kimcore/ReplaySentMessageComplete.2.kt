package uniffi.kimcore

/**
 * Errors come back through status, since the void completion returns no value.
 */
internal object ReplaySentMessageComplete : (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
