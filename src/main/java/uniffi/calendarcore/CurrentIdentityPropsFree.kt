/*
 * Wraps the native free call for a buffer-returning future as a Kotlin function value that takes
 * the future handle as a Long.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CurrentIdentityPropsFree : Function1<Long, Unit> {
    override fun invoke(handle: Long) {
        UniffiLib.ffi_calendarcore_rust_future_free_rust_buffer(handle)
    }
}
