/*
 * Identity function on Unit: it returns its argument unchanged, so the result is always Unit.
 */
package uniffi.cache_kv

internal object NtpKvStoreClearDone : (Unit) -> Unit {
    override fun invoke(it: Unit) = it
}
