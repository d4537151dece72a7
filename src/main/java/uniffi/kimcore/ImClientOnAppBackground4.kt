/*
 * Completes the void future; only the call status carries an outcome, reporting any error.
 */
package uniffi.kimcore

internal object ImClientOnAppBackground4 : (Long, UniffiRustCallStatus) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(future, continuation)
}
