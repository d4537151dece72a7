/*
 * Completes the void Rust future, recording any error in the call status.
 */
package uniffi.kimcore

internal object DismissChatComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(p1: Long, p2: UniffiRustCallStatus) = UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(p1, p2)
}
