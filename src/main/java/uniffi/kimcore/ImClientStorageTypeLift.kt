/*
 * Converts the RustBuffer from a finished call into a String through FfiConverterString.
 */
package uniffi.kimcore

private object ImClientStorageTypeLift : (RustBuffer.ByValue) -> String {
    override fun invoke(it: RustBuffer.ByValue): String = FfiConverterString.lift(it)
}
