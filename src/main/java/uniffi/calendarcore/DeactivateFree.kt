/*
 * Wraps the native void free call as a Kotlin function value that takes the future handle.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object DeactivateFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_void(handle)
    }
}
