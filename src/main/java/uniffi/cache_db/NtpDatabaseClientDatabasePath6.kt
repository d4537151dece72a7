/*
 * Lifts the returned RustBuffer into a Kotlin String through FfiConverterString.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDatabasePath6: (RustBuffer.ByValue) -> String  {
  override fun invoke(v: RustBuffer.ByValue): String {
      return FfiConverterString.lift(v)
  }
}
