/*
 * Decodes a query's RustBuffer into an NtpQueryResult through FfiConverterTypeNtpQueryResult.
 */
package uniffi.cache_db

internal object QueryLiftResult : (RustBuffer.ByValue) -> NtpQueryResult {
    override operator fun invoke(v: RustBuffer.ByValue): NtpQueryResult = FfiConverterTypeNtpQueryResult.lift(v)
}
