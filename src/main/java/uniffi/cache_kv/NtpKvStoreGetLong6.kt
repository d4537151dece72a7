/*
 * Lifts the returned buffer into a nullable Long through the optional-Long converter.
 */
package uniffi.cache_kv

internal object NtpKvStoreGetLong6 : (RustBuffer.ByValue) -> Long? {
    override operator fun invoke(handle: RustBuffer.ByValue): Long? {
        return FfiConverterOptionalLong.lift(handle)
    }
}
