/*
 * Turns a RustBuffer into a list of strings using FfiConverterSequenceString.lift.
 */
package uniffi.cache_kv

internal object NtpKvStoreAllKeysLift : (RustBuffer.ByValue) -> List<String> {
    override fun invoke(it: RustBuffer.ByValue) = FfiConverterSequenceString.lift(it)
}
