/*
 * Passes a future handle to the library's void-future free call.
 */
package uniffi.kimcore

internal object ImClientUpdatePushSettingFree: Function1<Long, Unit> {
    override fun invoke(handle: Long) = 
        UniffiLib.INSTANCE.ffi_kimcore_rust_future_free_void(handle)
}
