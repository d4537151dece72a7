/*
 * Converts the raw byte result into a Kotlin Boolean through FfiConverterBoolean.
 */
package uniffi.kimcore

internal object ImClientHasMoreChats6 : (Byte) -> Boolean {
    override fun invoke(value: Byte): Boolean  {
        return FfiConverterBoolean.lift(value)
    }
}
