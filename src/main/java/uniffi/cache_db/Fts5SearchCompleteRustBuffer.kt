/*
 * Completes a search future through UniffiLib's rust-buffer completion call and returns the
 * resulting buffer.
 */
package uniffi.cache_db

internal object Fts5SearchCompleteRustBuffer : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override operator fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ): RustBuffer.ByValue = UniffiLib.ffi_cache_db_rust_future_complete_rust_buffer(handle, status)
}
