/*
 * Decodes a calendarcore RustBuffer into a nullable String through
 * FfiConverterOptionalString.lift.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CurrentIdentityLift : Function1<RustBuffer.ByValue, kotlin.String?> {
    override fun invoke(it: RustBuffer.ByValue): kotlin.String? = FfiConverterOptionalString.lift(it)
}
