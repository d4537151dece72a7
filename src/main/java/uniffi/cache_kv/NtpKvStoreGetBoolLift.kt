/*
 * Turns a RustBuffer into a nullable Boolean using FfiConverterOptionalBoolean.lift.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetBoolLift : (RustBuffer.ByValue) -> Boolean? {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterOptionalBoolean.lift(it)
}
