/*
 * Lifts the completed kimcore buffer into a String with FfiConverterString.
 */
package uniffi.kimcore

internal object ImClientInstanceRef6 : (RustBuffer.ByValue) -> String {
    override fun invoke(it: RustBuffer.ByValue): String  {
        return FfiConverterString.lift(it)
    }
}
