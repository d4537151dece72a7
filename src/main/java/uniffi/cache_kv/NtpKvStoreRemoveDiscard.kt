package uniffi.cache_kv

/**
 * No-op discard for a Unit result, since nothing needs releasing.
 */
internal object NtpKvStoreRemoveDiscard : (Unit) -> Unit {
    override fun invoke(pointer: Unit) {
    }
}
