/*
 * Releases a buffer-returning future by passing its handle to the native buffer free function.
 */
package uniffi.kimcore

private object ImClientStorageTypeFreeBuffer : (Long) -> Unit {
    override fun invoke(handle: Long) = UniffiLib.ffi_kimcore_rust_future_free_rust_buffer(handle)
}
