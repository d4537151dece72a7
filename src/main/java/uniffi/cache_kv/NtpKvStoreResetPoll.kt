package uniffi.cache_kv

/**
 * Asks the native side to poll a void future, passing callback and continuation through so it can
 * resume the waiting caller.
 */
internal object NtpKvStoreResetPoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
        `data`: Long,
        `callback`: UniffiRustFutureContinuationCallback,
        `continuation`: Long,
    ) {
        UniffiLib.INSTANCE.ffi_cache_kv_rust_future_poll_void(`data`, `callback`, `continuation`)
    }
}
