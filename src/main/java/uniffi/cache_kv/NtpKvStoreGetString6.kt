/*
 * Lifts the returned buffer into a nullable String through the optional-string converter.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetString6 : (RustBuffer.ByValue) -> String? {
    override operator fun invoke(handle: RustBuffer.ByValue): String? {
        return FfiConverterOptionalString.lift(handle)
    }
}
