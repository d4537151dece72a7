/*
 * Finishes a native future that yields no value by passing its handle and call status to the void
 * completion call, returning Unit.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object DeactivateComplete : Function2<Long, UniffiRustCallStatus, Unit> {
    override fun invoke(`ptr`: Long, continuation: UniffiRustCallStatus) = UniffiLib.ffi_calendarcore_rust_future_complete_void(
        ptr, continuation
    )
}
