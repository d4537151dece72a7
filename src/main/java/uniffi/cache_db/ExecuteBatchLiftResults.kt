/*
 * Decodes a RustBuffer into an NtpExecResult list through the sequence converter.
 */
package uniffi.cache_db

internal object ExecuteBatchLiftResults : (RustBuffer.ByValue) -> List<NtpExecResult> {
    override operator fun invoke(v: RustBuffer.ByValue): List<NtpExecResult> = FfiConverterSequenceTypeNtpExecResult.lift(v)
}
