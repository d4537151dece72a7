/*
 * Accepts the Unit result of a void future; no conversion is needed.
 */
package uniffi.cache_db

internal object NtpDatabaseClientDestroyDatabase6: (Unit) -> Unit  {
  override fun invoke(v: Unit) {
  }
}
