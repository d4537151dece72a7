/*
 * Turns a RustBuffer into a nullable Int using FfiConverterOptionalInt.lift.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetIntLift : (RustBuffer.ByValue) -> Int? {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalInt.lift(it)
}
