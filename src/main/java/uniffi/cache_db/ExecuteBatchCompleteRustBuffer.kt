/*
 * Forwards a future handle and status holder to UniffiLib's rust-buffer completion call, returning
 * its buffer.
 */
package uniffi.cache_db

internal object ExecuteBatchCompleteRustBuffer : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ): RustBuffer.ByValue = UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(handle, status)
}
