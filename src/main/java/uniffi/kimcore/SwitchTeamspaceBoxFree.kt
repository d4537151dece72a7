/*
 * Releases the native void-returning future behind the given handle.
 */
package uniffi.kimcore

@Suppress("TooGenericExceptionThrown")
internal object SwitchTeamspaceBoxFree : kotlin.Function1<Long, Unit> {
    override fun invoke(`handle`: Long) {
        UniffiLib.`ffi_kimcore_rust_future_free_void`(`handle`)
    }
}
