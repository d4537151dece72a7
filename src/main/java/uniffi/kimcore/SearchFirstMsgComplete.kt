/*
 * Takes the finished search-first-message future's result as an encoded native buffer, putting any
 * native error into the status.
 */
package uniffi.kimcore

internal object SearchFirstMsgComplete : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue {
    /**
     * The returned buffer is decoded afterwards into an optional message by the
     * search-first-message result step.
     */
    override fun invoke(handle: Long, status: UniffiRustCallStatus): RustBuffer.ByValue {
        return UniffiLib.ffi_kimcore_rust_future_complete_rust_buffer(handle, status)
    }
}
