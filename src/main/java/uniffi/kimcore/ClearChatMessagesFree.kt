/*
 * Releases the native void future behind the handle once it has completed.
 */
package uniffi.kimcore

internal object ClearChatMessagesFree: (Long) -> Unit {
    override fun invoke(future: Long) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(future)
    }
}
