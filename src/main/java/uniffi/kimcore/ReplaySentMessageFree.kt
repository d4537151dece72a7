/*
 * Releases the native future behind a replay-sent-message call once its result has been taken.
 */
package uniffi.kimcore

internal object ReplaySentMessageFree : (Long) -> Unit {
    /**
     * Must run exactly once per handle, after completion; the handle is invalid afterwards.
     */
    override fun invoke(handle: Long) {
        UniffiLib.ffi_kimcore_rust_future_free_void(handle)
    }
}
