/*
 * Gets the Unit outcome of a void future and discards it.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDropVirtualTable6: (Unit) -> Unit  {
  override fun invoke(v: Unit) {
  }
}
