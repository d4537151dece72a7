/*
 * Turns the completed future's RustBuffer into a nullable String through
 * FfiConverterOptionalString.
 */
package uniffi.kimcore

internal object CurrentIdentityLift: (RustBuffer.ByValue) -> String? {
    override fun invoke(it: RustBuffer.ByValue): String? = FfiConverterOptionalString.lift(it)
}
