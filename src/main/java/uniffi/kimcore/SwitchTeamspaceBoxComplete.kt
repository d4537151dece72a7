/*
 * Completes a Rust future that returns no value, by handle, and the native side fills in the
 * passed call status.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object SwitchTeamspaceBoxComplete : kotlin.Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(`handle`: Long, `continuation`: UniffiRustCallStatus) {
        UniffiLib.`ffi_kimcore_rust_future_complete_void`(`handle`, `continuation`)
    }
}
