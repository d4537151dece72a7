package uniffi.cache_kv

/**
 * Hands a void Rust future handle and its call status to native completion.
 */
internal object NtpKvStoreResetComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(`data`: Long, `status`: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_complete_void(`data`, `status`)
    }
}
