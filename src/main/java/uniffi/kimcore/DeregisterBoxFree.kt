/*
 * Releases the void-returning Rust future identified by the given handle.
 */
package uniffi.kimcore

internal object DeregisterBoxFree: (Long) -> Unit {
    override fun invoke(p1: Long) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(p1)
}
