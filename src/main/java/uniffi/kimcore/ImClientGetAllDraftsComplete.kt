/*
 * Forwards the drafts future handle and call status to the native buffer completer and returns the
 * result buffer it produces.
 */
package uniffi.kimcore

internal object ImClientGetAllDraftsComplete: (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    override fun invoke(future: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(future, status)
    }
}
