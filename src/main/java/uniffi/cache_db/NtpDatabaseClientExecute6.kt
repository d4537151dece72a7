/*
 * Converts the returned RustBuffer into an NtpExecResult via FfiConverterTypeNtpExecResult.
 */
package uniffi.cache_db

internal object NtpDatabaseClientExecute6: (RustBuffer.ByValue) -> NtpExecResult  {
  override fun invoke(v: RustBuffer.ByValue): NtpExecResult {
      return FfiConverterTypeNtpExecResult.lift(v)
  }
}
