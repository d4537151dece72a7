/*
 * Completes the i64 Rust future by handle and returns its raw 64-bit result, with the outcome
 * written into the passed call status.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object TotalUnreadCountComplete : kotlin.Function2<Long, UniffiRustCallStatus, Long> {
    override fun invoke(`handle`: Long, `continuation`: UniffiRustCallStatus): Long {
        return UniffiLib.`ffi_kimcore_rust_future_complete_i64`(`handle`, `continuation`)
    }
}
