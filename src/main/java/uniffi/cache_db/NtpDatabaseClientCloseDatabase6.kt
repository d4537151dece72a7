/*
 * Takes the Unit result of a void call and does nothing.
 */
package uniffi.cache_db

internal object NtpDatabaseClientCloseDatabase6: (Unit) -> Unit  {
  override fun invoke(v: Unit) {
  }
}
