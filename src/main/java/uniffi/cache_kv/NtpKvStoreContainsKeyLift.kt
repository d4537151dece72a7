/*
 * Converts the Byte from the i8 path into a Boolean via FfiConverterBoolean.lift.
 */
package uniffi.cache_kv

internal object NtpKvStoreContainsKeyLift : (Byte) -> Boolean {
    override fun invoke(value: Byte) = FfiConverterBoolean.lift(value)
}
