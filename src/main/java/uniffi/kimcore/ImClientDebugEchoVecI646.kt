/*
 * Decodes the completed RustBuffer into a list of Long through FfiConverterSequenceLong, so an
 * empty sequence gives an empty list.
 */
package uniffi.kimcore

// Lift the return value
internal object ImClientDebugEchoVecI646 : (RustBuffer.ByValue) -> kotlin.collections.List<kotlin.Long> {
    override operator fun invoke(rustBuffer: RustBuffer.ByValue): kotlin.collections.List<kotlin.Long> {
        return FfiConverterSequenceLong.lift(rustBuffer)
    }
}
