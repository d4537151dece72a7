/*
 * Releases the native i64-returning future behind the given handle.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object TotalUnreadCountFree : kotlin.Function1<Long, Unit> {
    override fun invoke(`handle`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_free_i64`(`handle`)
    }
}
