/*
 * Reads the completed buffer with FfiConverterOptionalLong, and gives null when the Rust side
 * returned no value.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientDebugEchoOptionalI646 : (RustBuffer.ByValue) -> kotlin.Long? {
    override operator fun invoke(rustBuffer: RustBuffer.ByValue): kotlin.Long? {
        return FfiConverterOptionalLong.lift(rustBuffer)
    }
}
