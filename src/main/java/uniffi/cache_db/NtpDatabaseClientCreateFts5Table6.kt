/*
 * Receives the Unit outcome of a void future and ignores it.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCreateFts5Table6: (Unit) -> Unit  {
  override fun invoke(v: Unit) {
  }
}
