/*
 * Turns the RustBuffer from the finished future into a nullable map of strings to strings, using
 * FfiConverterOptionalMapStringString.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientCurrentIdentityProps6 : (RustBuffer.ByValue) -> kotlin.collections.Map<kotlin.String, kotlin.String>? {
    override operator fun invoke(rustBuffer: RustBuffer.ByValue): kotlin.collections.Map<kotlin.String, kotlin.String>? {
        return FfiConverterOptionalMapStringString.lift(rustBuffer)
    }
}
