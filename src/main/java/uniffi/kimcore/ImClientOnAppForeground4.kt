/*
 * Completes the void foreground future; errors surface only through the passed call status.
 */
package uniffi.kimcore

internal object ImClientOnAppForeground4 : (Long, UniffiRustCallStatus) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(future, continuation)
}
