/*
 * Completes an open-database future via UniffiLib's void completion call, passing the status
 * holder.
 */
package uniffi.cache_db

internal object OpenDatabaseCompleteVoid : (Long, UniffiRustCallStatus) -> Unit {
    override operator fun invoke(
        handle: Long,
        status: UniffiRustCallStatus,
    ): Unit = UniffiLib.ffi_cache_db_rust_future_complete_void(handle, status)
}
