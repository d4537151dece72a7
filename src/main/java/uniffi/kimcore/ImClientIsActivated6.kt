/*
 * Turns the raw byte result into a Boolean using FfiConverterBoolean.
 */
package uniffi.kimcore

internal object ImClientIsActivated6 : (Byte) -> Boolean
{
    override fun invoke(lifted: Byte) = FfiConverterBoolean.lift(lifted)
}
