/*
 * Completes a Rust future handle, returning its result buffer; any error is written into the
 * passed call status.
 */
package uniffi.kimcore

internal object ImClientInvokeRaw4 : (Long, UniffiRustCallStatus) -> RustBuffer.ByValue
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus): RustBuffer.ByValue =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_rust_buffer(future, continuation)
}
