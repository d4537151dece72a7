/*
 * Decodes a RustBuffer into one NtpQueryResult using FfiConverterTypeNtpQueryResult's lift.
 */
package uniffi.cache_db

internal object Fts5SearchLiftResult : (RustBuffer.ByValue) -> NtpQueryResult {
    override operator fun invoke(v: RustBuffer.ByValue): NtpQueryResult = FfiConverterTypeNtpQueryResult.lift(v)
}
