/*
 * Decodes a calendarcore RustBuffer into a nullable map from String keys to String values through
 * FfiConverterOptionalMapStringString.lift.
 */
package uniffi.calendarcore

@Suppress(
  "LocalVariableName",
  "MemberVisibilityCanBePrivate",
  "NAME_SHADOWING",
  "UNCHECKED_CAST",
)
internal object CurrentIdentityPropsLift : Function1<RustBuffer.ByValue, kotlin.collections.Map<kotlin.String, kotlin.String>?> {
    override fun invoke(
        it: RustBuffer.ByValue
    ): kotlin.collections.Map<kotlin.String, kotlin.String>? = FfiConverterOptionalMapStringString.lift(it)
}
