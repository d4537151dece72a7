package uniffi.kimcore

/**
 * Must use the void poll so it matches this future's free and complete.
 */
internal object ReplaySentMessagePoll : (Long, UniffiRustFutureContinuationCallback, Long) -> Unit {
    override fun invoke(
            handle: Long,
            callback: UniffiRustFutureContinuationCallback,
            callbackData: Long,
    ) {
        UniffiLib.ffi_kimcore_rust_future_poll_void(handle, callback, callbackData)
    }
}
