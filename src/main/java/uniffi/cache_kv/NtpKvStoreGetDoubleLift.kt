/*
 * Turns a RustBuffer into a nullable Double using FfiConverterOptionalDouble.lift.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetDoubleLift : (RustBuffer.ByValue) -> Double? {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalDouble.lift(it)
}
