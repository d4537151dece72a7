/*
 * Finishes the void Rust future for a handle, and any error is reported through the given call
 * status.
 */
package uniffi.kimcore

internal object QuitChatComplete: (Long, UniffiRustCallStatus) -> Unit {
    override fun invoke(handle: Long, status: UniffiRustCallStatus) {
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(handle, status)
    }
}
