/*
 * Completes a void future via UniffiLib, handing over the handle and status holder.
 */
package uniffi.cache_db

internal object Fts5RebuildCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ): Unit = UniffiLib.ffi_cache_db_rust_future_complete_void(handle, status)
}
