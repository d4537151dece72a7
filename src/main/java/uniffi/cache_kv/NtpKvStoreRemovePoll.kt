package uniffi.cache_kv

/**
 * Polls a void Rust future by handle; the native side calls callback with continuation once it can
 * make progress.
 */
internal object NtpKvStoreRemovePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        `data`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `continuation`: Long,
    ) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_poll_void(`data`, `callback`, `continuation`)
    }
}
