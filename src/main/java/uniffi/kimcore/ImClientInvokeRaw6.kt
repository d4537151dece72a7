/*
 * Converts the buffer returned by the future into a Kotlin ByteArray.
 */
package uniffi.kimcore

internal object ImClientInvokeRaw6 : (RustBuffer.ByValue) -> ByteArray
{
    override fun invoke(lifted: RustBuffer.ByValue) = FfiConverterByteArray.lift(lifted)
}
