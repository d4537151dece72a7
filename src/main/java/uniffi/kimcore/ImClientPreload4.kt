/*
 * Completes the void preload future; the call status reports whether it succeeded.
 */
package uniffi.kimcore

internal object ImClientPreload4 : (Long, UniffiRustCallStatus) -> Unit
{
    override fun invoke(future: Long, continuation: UniffiRustCallStatus) =
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_complete_void(future, continuation)
}
