/*
 * Completes the byte-returning future, yielding its raw byte and filling in the call status.
 */
package uniffi.kimcore

internal object ImClientIsActivated4 : (Long, UniffiRustCallStatus) -> Byte
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_i8(future, continuation)
}
