/*
 * Releases a future by passing its handle to the native void free function.
 */
package uniffi.kimcore

private object ImClientSetPushTokenFreeVoid : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_void(handle)
}
