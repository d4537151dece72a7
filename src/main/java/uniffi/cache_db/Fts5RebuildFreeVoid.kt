/*
 * Passes a rebuild future handle to UniffiLib's void free call.
 */
package uniffi.cache_db

internal object Fts5RebuildFreeVoid : (Long) -> Unit {
    override operator fun invoke(handle: Long) = UniffiLib.ffi_cache_db_rust_future_free_void(handle)
}
