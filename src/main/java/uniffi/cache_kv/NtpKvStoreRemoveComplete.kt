/*
 * Forwards a void Rust future handle and call status to the native completion function.
 */
package uniffi.cache_kv

internal object NtpKvStoreRemoveComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`data`: Long, `status`: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_complete_void(`data`, `status`)
    }
}
